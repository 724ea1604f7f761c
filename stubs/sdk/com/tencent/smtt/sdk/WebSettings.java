// Stands in for the Tencent X5 web view SDK (TBS): a web view's settings, passed to the settings
// of the android.webkit.WebView the X5 view holds (the app-cache ones, gone from android.webkit,
// are kept here only).
package com.tencent.smtt.sdk;

public class WebSettings {
    public static final int LOAD_DEFAULT = android.webkit.WebSettings.LOAD_DEFAULT;

    final android.webkit.WebSettings settings;
    boolean appCacheEnabled;
    long appCacheMaxSize;
    String appCachePath;
    String databasePath;

    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    public void setJavaScriptEnabled(boolean on) {
        settings.setJavaScriptEnabled(on);
    }

    public void setDatabaseEnabled(boolean on) {
        settings.setDatabaseEnabled(on);
    }

    /**
     * Unlike X5, which hands the database path on to the web view's core, this stub only keeps it
     * in a field, as it does the app-cache values, so it reaches no web view.
     */
    public void setDatabasePath(String path) {
        databasePath = path;
    }

    public void setDomStorageEnabled(boolean on) {
        settings.setDomStorageEnabled(on);
    }

    public void setSavePassword(boolean on) {
        settings.setSavePassword(on);
    }

    public void setSaveFormData(boolean on) {
        settings.setSaveFormData(on);
    }

    public void setSupportZoom(boolean on) {
        settings.setSupportZoom(on);
    }

    public void setGeolocationEnabled(boolean on) {
        settings.setGeolocationEnabled(on);
    }

    public void setUseWideViewPort(boolean on) {
        settings.setUseWideViewPort(on);
    }

    public void setAppCacheEnabled(boolean on) {
        appCacheEnabled = on;
    }

    public void setAllowFileAccess(boolean on) {
        settings.setAllowFileAccess(on);
    }

    public void setAppCacheMaxSize(long size) {
        appCacheMaxSize = size;
    }

    public void setAppCachePath(String path) {
        appCachePath = path;
    }

    public void setCacheMode(int mode) {
        settings.setCacheMode(mode);
    }

    public String getUserAgentString() {
        return settings.getUserAgentString();
    }

    public void setUserAgentString(String ua) {
        settings.setUserAgentString(ua);
    }
}
