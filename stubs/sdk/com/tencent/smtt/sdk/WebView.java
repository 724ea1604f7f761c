// Stands in for the Tencent X5 web view SDK (TBS): like X5 without its own core, the view holds a
// system android.webkit.WebView and passes loading, the JavaScript bridge and the callbacks to it.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebView extends FrameLayout {
    private final android.webkit.WebView system;
    private final WebSettings settings;
    private String pageUrl;

    public WebView(Context context) {
        super(context);
        system = new android.webkit.WebView(context);
        settings = new WebSettings(system.getSettings());
        addView(system, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The system web view underneath (X5's getView()). */
    public android.webkit.WebView getView() {
        return system;
    }

    /** The X5 core's extension; null, as the system core runs. */
    public Object getX5WebViewExtension() {
        return null;
    }

    public static void setWebContentsDebuggingEnabled(boolean on) {
        android.webkit.WebView.setWebContentsDebuggingEnabled(on);
    }

    public WebSettings getSettings() {
        return settings;
    }

    /** A javascript: url runs in the page shown and leaves it the page. */
    public void loadUrl(String url) {
        if (!url.startsWith("javascript:")) {
            pageUrl = url;
        }
        system.loadUrl(url);
    }

    public void reload() {
        system.reload();
    }

    public boolean canGoBack() {
        return system.canGoBack();
    }

    public void goBack() {
        system.goBack();
    }

    /**
     * Unlike X5, which asks the core for the page it shows now, this gives the last non-javascript
     * url passed to loadUrl (null before any), untouched by links followed, redirects, goBack or
     * reload.
     */
    public String getUrl() {
        return pageUrl;
    }

    public void addJavascriptInterface(Object object, String name) {
        system.addJavascriptInterface(object, name);
    }

    public void setWebViewClient(final WebViewClient client) {
        system.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                client.onPageStarted(WebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(WebView.this, url);
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
                client.onReceivedError(WebView.this, errorCode, description, failingUrl);
            }
        });
    }

    public void setWebChromeClient(final WebChromeClient client) {
        system.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, final GeolocationPermissions.Callback callback) {
                client.onGeolocationPermissionsShowPrompt(origin, callback::invoke);
            }

            @Override
            public boolean onJsConfirm(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
                return client.onJsConfirm(WebView.this, url, message, new JsResult(result));
            }

            @Override
            public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue, android.webkit.JsPromptResult result) {
                return client.onJsPrompt(WebView.this, url, message, defaultValue, new JsPromptResult(result));
            }

            @Override
            public boolean onShowFileChooser(android.webkit.WebView view, final android.webkit.ValueCallback<Uri[]> callback, FileChooserParams params) {
                // Returning true commits android.webkit to one answer on callback; openFileChooser
                // gets just the first accept type, or null, and no capture, and its Uri, or null,
                // goes back as a one-element array or null.
                String[] types = params.getAcceptTypes();
                client.openFileChooser(new ValueCallback<Uri>() {
                    @Override
                    public void onReceiveValue(Uri uri) {
                        callback.onReceiveValue(uri == null ? null : new Uri[]{uri});
                    }
                }, types.length > 0 ? types[0] : null, null);
                return true;
            }
        });
    }
}
