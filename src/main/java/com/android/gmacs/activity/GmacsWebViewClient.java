package com.android.gmacs.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web page screen's client: links tapped in the page open in the same view.
 */
class GmacsWebViewClient extends WebViewClient {
    final GmacsWebViewActivity activity;

    GmacsWebViewClient(GmacsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the url here and returning true keeps every tapped link inside this WebView
        // instead of handing it to another app.
        view.loadUrl(url);
        return true;
    }
}
