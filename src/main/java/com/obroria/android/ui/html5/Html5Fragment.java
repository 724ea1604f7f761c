/*
 * Shows a web page inside a fragment: it reads a url and a title from its arguments, sets up a
 * title bar and an error page, attaches a web view client to the web view held by a
 * WebViewWrapper, and then loads the url. initView runs these steps in a fixed order: common views
 * first, then the web view, then the initTitle hook, then the load. The client sends some links to
 * the system or to an APK download service. It also sets the mPageLoadFinished and
 * mWebViewReceivedError flags, which onPageFinished uses to choose between showing the page and
 * showing a no-network error view. Activity results are passed on to the wrapper so a file picked
 * for the page reaches it.
 */
package com.obroria.android.ui.html5;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.obroria.R;
import com.obroria.android.common.upgrade.ApkInstallerService;
import com.obroria.android.common.util.CityCodeUtil;
import com.obroria.android.model.Spacer;
import com.obroria.android.ui.dialog.ShareDialog;
import com.obroria.android.ui.fragment.BaseFragment;
import com.obroria.android.ui.view.ErrorPage;
import com.obroria.android.ui.view.TitleBar;
import com.obroria.core.util.AppContext;
import com.obroria.core.util.Logger;
import com.obroria.core.util.NetworkUtils;

public class Html5Fragment extends BaseFragment {

    public static final String PATH = "html5Activity";
    public static final String ACTION = AppContext.packageName + ".ACTION_VIEW_HTML5";

    public static final String EXTRA_SHOW_TITLE_BAR = "extra_show_title_bar";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_URL = "extra_url";
    private String title;

    protected WebView mWebView;
    protected ErrorPage errorPage;
    protected TitleBar titleBar;
    protected WebViewWrapper mWebViewWrapper;
    String url;

    /**
     * Cleared when a page starts loading and set when it finishes.
     */
    boolean mPageLoadFinished;
    /**
     * Set on any load error; onPageFinished reads it together with the current network state.
     */
    boolean mWebViewReceivedError;
    private Spacer shareContent;
    private ShareDialog shareDialog;
    /**
     * Stores the url and title under the plain keys "url" and "title", which setupCommonViews and
     * initView read back; the EXTRA_ constants are not used for these arguments.
     */
    public static Html5Fragment newInstance(String url, String title) {
        Html5Fragment instance = new Html5Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * The reload listener set up here reads mWebView only when clicked, and by then setupWebview
     * has assigned it, so this method can run first.
     */
    private void setupCommonViews() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);

        // Without arguments, title stays null and the bar is given a null title.
        Bundle extras = getArguments();
        if (null != extras) {
            title = extras.getString("title");
        }

        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        titleBar.setTitle(title);
        titleBar.setLeftImg(null);
        titleBar.setRightImg(null);
        titleBar.setRightText("");



        errorPage = (ErrorPage) findViewById(R.id.errorPage);
        errorPage.setOnReloadListener(new ErrorPage.OnReloadListener() {
            @Override
            public void onReload() {
                // When offline, a toast is shown instead of reloading, so the error page stays up.
                if (!NetworkUtils.isNetworkConnected()) {
                    CityCodeUtil.showToast("\u7f51\u7edc\u4f3c\u4e4e\u6709\u70b9\u95ee\u9898\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
                } else {
                    CityCodeUtil.showToast("\u52a0\u8f7d\u4e2d...");
                    mWebView.reload();
                }
            }
        });
    }

    protected void setupWebview() {
        mWebViewWrapper = (WebViewWrapper) findViewById(R.id.webview);
        mWebView = mWebViewWrapper.getWebView();

        // The client asks the fragment's shouldOverrideUrlLoading first and falls back to the
        // default client behaviour only when that returns false.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (Html5Fragment.this.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Logger.error("html5", "webview receive error: " + description);
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The flag is set only here, after logging and the default handling, and is read
                // when the load finishes.
                mWebViewReceivedError = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mPageLoadFinished = true;
                // The page is shown whenever no error was recorded or the network is up; only an
                // error while offline leads to the NO_NETWORK error page. For example, an error
                // with the network connected still hides the error page and shows the title bar.
                if (!mWebViewReceivedError || NetworkUtils.isNetworkConnected()) {
                    titleBar.setHidden(false);
                    errorPage.hide();
                } else {
                    //webview出错，并且处于没有网络连接状态，就显示无网络
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            titleBar.hide();
                            errorPage.showError(ErrorPage.ErrorType.NO_NETWORK);
                        }
                    });
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mPageLoadFinished = false;
                // At every page start, window.GJNativeAPI.onMessage is set to null by running a
                // javascript: URL in the same web view.
                mWebView.loadUrl("javascript: window.GJNativeAPI.onMessage = null;");
            }

        });
    }

    /**
     * Handles two kinds of URL itself and returns true for them. An address ending in .apk is
     * handed to ApkInstallerService, with the app name taken from the hosting activity's
     * EXTRA_TITLE intent extra, and the hosting activity is then finished. A tel: or mailto: link
     * opens through ACTION_VIEW. Any other URL returns false, so the web view client decides.
     */
    final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // 加入apk下载功能
        if (url.endsWith(".apk")) {
            Intent intent = new Intent(getActivity(), ApkInstallerService.class);
            intent.setAction("com.oblalor.android.ApkInstallerService.action.DOWNLOAD_APK");
            intent.putExtra("extra_app_name", getActivity().getIntent().getStringExtra(EXTRA_TITLE));
            intent.putExtra("extra_apk_url", url);
            getActivity().startService(intent);
            getActivity().finish();
            return true;
        } else if (url.startsWith("tel:") || url.startsWith("mailto:")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        }

        return false;
    }

    /**
     * Empty hook called by initView after both setup steps, so an override can use titleBar and
     * mWebView.
     */
    protected void initTitle() {
    }




    /**
     * Goes back one entry in the web view history when there is one; with no history it does
     * nothing and does not close the screen.
     */
    public void onBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mWebViewWrapper.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public boolean needEventBus() {
        return false;
    }

    @Override
    public void initView() {
        // setupWebview must run before the url load because the posted load uses mWebView, and
        // initTitle runs only once titleBar exists. A null or empty url leaves the web view blank.
        setupCommonViews();
        setupWebview();

        initTitle();
        Bundle extras = getArguments();
        if (null != extras) {
            url = extras.getString("url");
        }
        if (!TextUtils.isEmpty(url)) {
            // The load is posted to the web view's queue rather than run now, so it happens after
            // initView returns.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    Logger.debug("html5", "open url: " + url);
                    mWebView.loadUrl(url);
                }
            });
        }
    }




    @Override
    public void initData() {

    }



    @Override
    public int getContentView() {
        return R.layout.html5_html5_activity;
    }
}
