/*
 * Hosts one web view inside a LinearLayout and prepares it for web pages. It sets a chrome client
 * that answers geolocation, file-chooser, dialog and storage quota requests, applies HTML5 storage
 * and cache settings and a custom user agent, and binds a JsonRpcRouter to that web view. An RPC
 * client and server are attached later through setters, and each is linked to the router and the
 * hosting activity in both directions. A file chooser opened for the page stores its callback in
 * mUploadMessage, so the hosting screen must pass its onActivityResult here for the chosen file's
 * URI to reach that callback.
 */
package com.obroria.android.ui.html5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import com.tencent.smtt.sdk.ValueCallback;
import android.webkit.WebStorage;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.obroria.android.UserAgentConfig;
import com.obroria.android.ui.html5.jsonrpc.DefaultJsonRpcClient;
import com.obroria.android.ui.html5.jsonrpc.DefaultJsonRpcServer;
import com.obroria.android.ui.html5.jsonrpc.JsonRpcRouter;
import com.obroria.core.util.AppContext;
import com.obroria.core.util.Logger;

import java.io.File;

public class WebViewWrapper extends LinearLayout {
    /**
     * Request code the file chooser is started with; onActivityResult ignores results with any
     * other code.
     */
    private final int REQUEST_CODE_CHOOSE_FILE = 1111;

    private WebView mWebView;
    private JsonRpcRouter mRpcRouter;
    private DefaultJsonRpcClient mRpcClient;
    private DefaultJsonRpcServer mRpcServer;

    Activity mActivity;
    /**
     * Pending page callback for a file chooser. It is non-null only while a choice is outstanding,
     * and while set it blocks a second chooser.
     */
    ValueCallback mUploadMessage;

    public WebViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebViewWrapper(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The context is cast to Activity, so this view must be built with an Activity context, or
        // construction fails with a ClassCastException.
        mActivity = (Activity) getContext();
        setWebView(new WebView(mActivity));
    }

    private void configWebChromeClient() {
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
                // Grants location to every origin that asks, without retaining the grant, before
                // the default handling runs.
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            public void openFileChooser(ValueCallback<Uri> filePathCallback) {
                openFileChooser(filePathCallback, null, null);
            }

            public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType) {
                openFileChooser(filePathCallback, null, null);
            }

            @Override
            public void openFileChooser(ValueCallback filePathCallback, String acceptType, String capture) {
                // While an earlier choice is pending, a new request returns at once without
                // storing the new callback or starting a chooser.
                if (mUploadMessage != null) {
                    return;
                }

                if (mActivity != null) {
                    mUploadMessage = filePathCallback;
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType(TextUtils.isEmpty(acceptType) ? "image/*" : acceptType);
                    mActivity.startActivityForResult(Intent.createChooser(intent, "\u9009\u62e9\u6587\u4ef6"), REQUEST_CODE_CHOOSE_FILE);
                } else {
                    super.openFileChooser(filePathCallback, acceptType, capture);
                }
            }

            @Override
            public boolean onJsConfirm(WebView webView, String url, String s1, JsResult result) {
                // Cancelling and returning true means no dialog is shown: the page's confirm()
                // receives false and prompt() receives null.
                result.cancel();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView webView, String url, String s1, String s2, JsPromptResult result) {
                result.cancel();
                return true;
            }

            // Sets the quota to twice the estimated size; for example, an estimate of 5,000,000
            // bytes gives a quota of 10,000,000.
            public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota,
                                                long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
                // 扩充数据库到2倍estimatedDatabaseSize
                quotaUpdater.updateQuota(estimatedDatabaseSize * 2);
            }

            // Sets the cache quota to twice the required storage; for example, 8,388,608 bytes
            // gives 16,777,216.
            public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
                // 扩充缓存到2倍requiredStorage
                quotaUpdater.updateQuota(requiredStorage * 2);
            }
        });

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only for the chooser request code while a callback is waiting; a cancelled or
        // data-less result delivers null to the page.
        if (requestCode == REQUEST_CODE_CHOOSE_FILE && mUploadMessage != null) {
            Uri uri = null;
            if (data != null && resultCode == Activity.RESULT_OK) {
                uri = data.getData();
            }
            // A URI with an authority, such as a content URI, is looked up in the content
            // resolver. It is swapped for a file URI when the media DATA column names a file that
            // exists on disk; otherwise the original URI is delivered.
            if (null != uri && !TextUtils.isEmpty(uri.getAuthority())) {
                Cursor cursor = mActivity.getContentResolver().query(uri, null, null, null, null);
                // With no cursor, a toast is shown and the callback is cleared without being given
                // any value.
                if (null == cursor) {
                    Toast.makeText(mActivity, "\u56fe\u7247\u6ca1\u627e\u5230", Toast.LENGTH_SHORT).show();
                    mUploadMessage = null;
                    return;
                }
                try {
                    cursor.moveToFirst();
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (index > -1) {
                        String filePath = cursor.getString(index);
                        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                            uri = Uri.fromFile(new File(filePath));
                        }
                    }
                } finally {
                    cursor.close();
                }
            }

            // Clearing the callback after delivery lets the next file chooser request open.
            mUploadMessage.onReceiveValue(uri);
            mUploadMessage = null;
        }
    }

    /**
     * Static, so it applies the same settings to any web view passed in, not only the wrapped one.
     */
    public static void enableHtml5(WebView webview) {
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // H5 localStorage
        webSettings.setDatabaseEnabled(true);
        // The database path and app cache path are both fixed under /data/data/ followed by the
        // package name.
        String path = "/data/data/" + AppContext.context.getPackageName() + "/localstorage/";
        webSettings.setDatabasePath(path);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(true);
        webSettings.setSupportZoom(false);
        webSettings.setGeolocationEnabled(true);
        webSettings.setUseWideViewPort(true);

        // H5 app cache
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        // 1024 * 1024 * 100 is 104,857,600 bytes.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 100);// 设置缓冲大小
        String appCachePath = "/data/data/" + AppContext.context.getPackageName() + "/cache/";
        webSettings.setAppCachePath(appCachePath);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Keeps the default user agent string and appends two spaces, a fixed tag, the SDK name
        // and the app version, joined by underscores.
        String ua = webSettings.getUserAgentString() + "  ganji_" + UserAgentConfig.sdkName + "_" + AppContext.versionName;
        webSettings.setUserAgentString(ua);

        // Only logs which rendering core is in use, judged by whether an extension object is
        // present; the settings are the same either way.
        if (null != webview.getX5WebViewExtension()) {
            Logger.warn("html5", "X5 core");
        } else {
            Logger.warn("html5", "System core");
        }
    }

    @SuppressLint("NewApi")
    private void enableWebviewDebug() {
        if (Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    /**
     * The chrome client and a new router are bound to the web view before the settings are
     * applied. Any earlier child is then removed, and MATCH_PARENT layout params are set only when
     * the view has none, so params set by the caller are kept. A client or server set earlier
     * keeps the old router until its setter is called again.
     */
    public void setWebView(WebView webView) {
        mWebView = webView;
        configWebChromeClient();
        mRpcRouter = new JsonRpcRouter(mWebView);
        enableHtml5(mWebView);
        enableWebviewDebug();
        removeAllViews();
        if (null == mWebView.getLayoutParams()) {
            LinearLayout.LayoutParams lp =
                    new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mWebView.setLayoutParams(lp);
        }
        addView(mWebView);
    }

    /**
     * Links the client, router and activity in both directions; the client passed in must not be
     * null.
     */
    public void setRpcClient(DefaultJsonRpcClient rpcClient) {
        mRpcClient = rpcClient;
        mRpcClient.setActivity(mActivity);
        mRpcClient.setJsonRpcRouter(mRpcRouter);
        mRpcRouter.setJsonRpcClient(mRpcClient);
    }

    /**
     * Same wiring as setRpcClient, for the server side.
     */
    public void setRpcServer(DefaultJsonRpcServer rpcServer) {
        mRpcServer = rpcServer;
        mRpcServer.setActivity(mActivity);
        mRpcServer.setJsonRpcRouter(mRpcRouter);
        mRpcRouter.setJsonRpcServer(mRpcServer);
    }

    public WebView getWebView() {
        return mWebView;
    }

    /**
     * Null until setRpcClient has been called.
     */
    public DefaultJsonRpcClient getRpcClient() {
        return mRpcClient;
    }

    /**
     * Null until setRpcServer has been called.
     */
    public DefaultJsonRpcServer getRpcServer() {
        return mRpcServer;
    }

    public JsonRpcRouter getRpcRouter() {
        return mRpcRouter;
    }

}
