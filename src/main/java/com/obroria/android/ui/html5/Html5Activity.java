/*
 * Shows a web page inside the app in a WebView and links it to native code through a JSON-RPC
 * client and server attached to the same view. The page address comes from parseURI for deep links
 * or from the intent extras. onCreate then queues the load. A WebViewClient tracks whether the
 * current page has finished and swaps in an error page when a failed load happens while offline.
 * Back presses, title bar taps, search and resume are passed to the page through the RPC client.
 * The onEventMainThread handlers react to login and greeting events by reloading the page or
 * opening a chat.
 */
package com.obroria.android.ui.html5;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.obroria.R;
import com.obroria.android.cache.ProfileCache;
import com.obroria.android.common.analytics.EventTracker;
import com.obroria.android.common.config.ApiUrls;
import com.obroria.android.common.net.UserSession;
import com.obroria.android.common.util.CityCodeUtil;
import com.obroria.android.common.util.Navigator;
import com.obroria.android.common.util.StringUtils;
import com.obroria.android.business.model.AuthModels;
import com.obroria.android.business.model.RentModels;
import com.obroria.android.business.model.GreetEvents;
import com.obroria.android.helper.GmacsHelper;
import com.obroria.android.model.UserProfile;
import com.obroria.android.ui.activity.BaseActivity;
import com.obroria.android.ui.activity.LaunchActivity;
import com.obroria.android.ui.html5.jsonrpc.BaseJsonRpcServer;
import com.obroria.android.ui.html5.jsonrpc.DefaultJsonRpcClient;
import com.obroria.android.ui.view.ErrorPage;
import com.obroria.android.ui.view.TitleBar;
import com.obroria.core.util.AppContext;
import com.obroria.core.util.Logger;
import com.obroria.core.util.NetworkUtils;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * Serves as the host activity for the RPC server, so calls from the page can reach it. It also
 * listens for clicks on the title bar's right image button.
 */
public class Html5Activity extends BaseActivity implements BaseJsonRpcServer.HostActivity, View.OnClickListener {
    public static final String PATH = "html5Activity";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_IS_HIND_SHARE = "extra_is_hind_share";
    public static final String EXTRA_POST_ID = "extra_post_id";
    public static final String EXTRA_SHOW_TITLE_BAR = "extra_show_title_bar";
    public static final String EXTRA_RENT_ID = "extra_rent_id";
    public static final String EXTRA_FROM = "from";
    /**
     * Built from the package name, so each app package gets its own action string.
     */
    public static final String ACTION = AppContext.PACKAGE_NAME + ".ACTION_VIEW_HTML5";

    public static final int REQUEST_FOR_EDIT = 101;

    protected WebView mWebView;
    protected WebViewWrapper mWebViewWrapper;
    protected DefaultJsonRpcClient mRpcClient;
    protected WmJsonRpcServer mRpcServer;

    /**
     * Set from the intent in onCreate. It is read both when the title bar is built and on each tap
     * of title bar part 2.
     */
    boolean isHindShare;
    protected ErrorPage errorPage;

    /**
     * False from the start of a load until onPageFinished, and onBack uses it to decide between
     * closing and asking the page.
     */
    boolean mPageLoadFinished;
    boolean mWebViewReceivedError;
    private String rentId;
    private String postId;
    /**
     * May already hold a deep-link address from parseURI before onCreate reads the extras; the
     * extras only fill it while it is empty.
     */
    String url;

    protected EditText mTitleSearchBox;
    protected static final int TITLEBAR_STATE_NORMAL = 0;
    protected static final int TITLEBAR_STATE_SEARCHBOX_FOCUSED = 1;

    /**
     * onClick runs a search only in the focused state.
     */
    protected int mTitlebarState = TITLEBAR_STATE_NORMAL;
    private String from;
    private TitleBar titleBar;
    /**
     * True only after parseURI accepted a deep-link page, and it makes onDestroy open the launch
     * screen.
     */
    private boolean isOut;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops here when the base class has already chosen to finish, so no views or web setup
        // are built for a closing screen.
        if (isFinishing()) {
            return;
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (StringUtils.isEmpty(url)) {
            url = getIntent().getStringExtra(EXTRA_URL);
        }
        isHindShare = getIntent().getBooleanExtra(EXTRA_IS_HIND_SHARE, false);
        postId = getIntent().getStringExtra(EXTRA_POST_ID);
        rentId = getIntent().getStringExtra(EXTRA_RENT_ID);
        from = getIntent().getStringExtra(EXTRA_FROM);
        setupCommonViews();
        setupWebview();
        // A second fallback under the plain "url" key, used only when neither parseURI nor
        // EXTRA_URL gave an address.
        if (TextUtils.isEmpty(url)) {
            url = getIntent().getStringExtra("url");
        }
        if (!TextUtils.isEmpty(url)) {
            // Posting defers the load to a later pass of the main thread's queue, after onCreate
            // has returned and the view setup is done. With no address at all, nothing is loaded.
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
    protected void onStart() {
        super.onStart();
    }

    /**
     * Replaces the title bar text with the title carried by the event.
     */
    public void onEventMainThread(RentModels.PageTitle owner) {
        titleBar.setTitle(owner.title);
    }
    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    public String getPostId() {
        return postId;
    }

    public String getRentId(){
        return rentId;
    }

    public  String  getFrom(){
        return from;
    }
    public String getURl() {
        return url;

    }


    @Override
    public int getContentView() {
        return R.layout.html5_html5_activity;
    }

    @Override
    public void parseURI(Uri uri) {
        if (uri != null) {
            // The query value is percent-decoded before the check and again before it is stored,
            // so the check and the load use the same address.
            String url = uri.getQueryParameter("url");
            // The page gets the JSON-RPC bridge, so a link opens only a page of the app's own server.
            if (!StringUtils.isEmpty(url) && isOwnPage(Uri.parse(URLDecoder.decode(url)))) {
                isOut = true;
                this.url = URLDecoder.decode(url);
            }
        }
    }

    /**
     * Needs both an http or https scheme and a host equal to the host of ApiUrls.base. For
     * example, an ftp address on that same host is still rejected.
     */
    private static boolean isOwnPage(Uri page) {
        return ("http".equals(page.getScheme()) || "https".equals(page.getScheme()))
                && Uri.parse(ApiUrls.base).getHost().equals(page.getHost());
    }

    private void setupCommonViews() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setOnPartClickListener(onPartClickListener);
        errorPage = (ErrorPage) findViewById(R.id.errorPage);
        errorPage.setOnReloadListener(new ErrorPage.OnReloadListener() {
            @Override
            public void onReload() {
                // When offline, it only shows a toast and leaves the current error page in place
                // rather than reloading.
                if (!NetworkUtils.isNetworkConnected()) {
                    CityCodeUtil.showToast("网络似乎有点问题，请检查网络");
                } else {
                    CityCodeUtil.showToast("加载中...");
                    mWebView.reload();
                }
            }
        });
        // Hiding share removes the right image, and the part 2 handler also checks the same flag.
        if (isHindShare) {
            titleBar.setRightImg(null);
        }
    }

    protected void setupWebview() {
        mWebViewWrapper = (WebViewWrapper) findViewById(R.id.webview);
        mWebView = mWebViewWrapper.getWebView();

        mRpcClient = new DefaultJsonRpcClient();
        mRpcServer = new WmJsonRpcServer();
        // The server gets this activity as its host so page calls can act on the screen. Both the
        // client and the server are then handed to the wrapper that owns the WebView.
        mRpcServer.setHostActivity(this);
        mWebViewWrapper.setRpcClient(mRpcClient);
        mWebViewWrapper.setRpcServer(mRpcServer);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Logger.error("html5", "webview receive error: " + description);
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only raises the flag; whether the error page shows is decided in onPageFinished.
                mWebViewReceivedError = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mPageLoadFinished = true;
                // The error page shows only when a load error was flagged and there is also no
                // connection. An error while online, or a clean load, hides it instead.
                if (mWebViewReceivedError && !NetworkUtils.isNetworkConnected()) {
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            errorPage.showError(ErrorPage.ErrorType.NO_NETWORK);
                        }
                    });
                } else {
                    errorPage.hide();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Reset here so a back press during loading closes the screen rather than sending
                // back to a page that is not ready.
                mPageLoadFinished = false;
                // Clear the page's native message handler before the new page runs
                mWebView.loadUrl("javascript: window.GJNativeAPI.onMessage = null;");
            }
        });
    }

    protected void onBack() {
        // While a page is still loading, back closes the activity; once it has loaded, the page's
        // own back handling gets the request.
        if (!mPageLoadFinished) {
            finish();
        } else {
            mRpcClient.back();
        }
    }

    @Override
    public void onUpdateTitleForJs(String title) {
    }

    @Override
    public void onUpdateTitleForJs(String title, String titleBgColor, String titleColor, JSONObject titleBarImg) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only pages opened from a deep link lead on to the launch screen when this screen is
        // destroyed.
        if(isOut){
            Navigator.navigate(this, LaunchActivity.LAUNCH_ACTIVITY_KEY, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tells the page about each resume, including the first one right after onCreate.
        triggerOnResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, so the system default back behaviour never runs
        // for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The wrapper always sees the result first. If the RPC server then reports it as handled,
        // the base class and the edit reload below are skipped.
        mWebViewWrapper.onActivityResult(requestCode, resultCode, data);
        if (!mRpcServer.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);

            // A successful edit result reloads the page so it shows the changed data; other
            // request codes do nothing more here.
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case REQUEST_FOR_EDIT:
                        mWebView.reload();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public void onEventMainThread(AuthModels.WechatLoginResult info) {
        // Reloads only when isRegist is exactly "0". Any other value, including null, leaves the
        // page as it is.
        if ("0".equals(info.isRegist)) {
            mWebView.reload();
        }
    }

    public void onEventMainThread(AuthModels.PhoneLoginDone binding) {
        mWebView.reload();
    }

    TitleBar.OnPartClickListener onPartClickListener = new TitleBar.OnPartClickListener() {
        @Override
        public void onClick(int part) {
            // Part 0 goes back and then records a tracking event; part 2 opens the page's extra
            // actions unless share is hidden. Other parts are ignored.
            switch (part) {
                case 0:
                    onBack();
                    EventTracker.onEventNumber(74);
                    break;
                case 2:
                    if (!isHindShare) {
                        mRpcServer.more();
                    }
                    break;
            }
        }
    };

    public void onEventMainThread(GreetEvents.GreetSent result) {
        Logger.info("Hi", "Hi, " + result.rentId + " id:" + result.postId + " from:" + result.from);

        // The sender's profile is read from the cache keyed by the signed-in user id. The
        // receiver's profile is built from the event's target nickname, id and avatar fields.
        UserProfile owner = new ProfileCache(UserSession.userId).loadProfile();

        UserProfile visitor = new UserProfile();
        visitor.setNickname(result.toNickname);
        visitor.setUserId(result.toUserId);
        visitor.setConstellation(result.toAvatar);
        // Sends the greeting first, then opens the chat with the same receiver profile.
        GmacsHelper.sendGreeting(owner, visitor);
        GmacsHelper.openChat(this, visitor);
    }

    public void onEventMainThread(GreetEvents.GreetFailed searchFilter) {
        // Each known failure code maps to its own response: 2007 opens a chat with the target, and
        // 2006, 2008 and 2009 each show a fixed toast. Any other code is shown in an unknown-error
        // toast.
        if(searchFilter.code.equals("2006")) {
            CityCodeUtil.showToast("不能对自己求合租哦");
        }else if(searchFilter.code.equals("2007")){
            UserProfile profile = new UserProfile();
            profile.setNickname(searchFilter.toNickname);
            profile.setUserId(searchFilter.toUserId);
            profile.setConstellation(searchFilter.toAvatar);
            GmacsHelper.openChat(this, profile);
        }else if(searchFilter.code.equals("2008")){
            CityCodeUtil.showToast("网络似乎有点问题，请检查网络");
        }else if(searchFilter.code.equals("2009")){
            CityCodeUtil.showToast("只有发布信息后才可以继续聊天；发布信息后该限制将被取消");
        }else{
            CityCodeUtil.showToast("未知错误："+searchFilter.code);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_image_btn:
                // The button only searches while the title search box is focused; in the normal
                // state a tap does nothing.
                if (mTitlebarState == TITLEBAR_STATE_SEARCHBOX_FOCUSED) {
                    String searchTerm = mTitleSearchBox.getText().toString();
                    if (searchTerm != null) {
                        searchTerm = searchTerm.trim();
                    }

                    // A term made only of spaces becomes empty after trimming, so it gets the
                    // empty-search toast instead of being sent.
                    if (TextUtils.isEmpty(searchTerm)) {
                        Toast.makeText(Html5Activity.this, "搜索的内容不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        mRpcClient.search(searchTerm);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void triggerOnResume() {
        // Builds the event object {"name":"onResume"}. If the put throws, the exception is
        // swallowed and the object is still sent, possibly without the name.
        JSONObject argsJson = new JSONObject();
        try {
            argsJson.put("name", "onResume");
        } catch (Exception ex) {
        }
        mRpcClient.triggerEvent(argsJson);
    }

}
