/*
 * Shows a web page in a WebView, taking the URL and title from the "extra_url" and "extra_title"
 * intent extras.
 */
package com.android.gmacs.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.android.gmacs.R;

public class GmacsWebViewActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gmacs_webview);
    }

    @Override
    protected void initViews() {
        webView = (WebView) findViewById(R.id.wv_gmacs_webview);
        String url = getIntent().getStringExtra("extra_url");
        String title = getIntent().getStringExtra("extra_title");
        setTitle(title);
        // With a missing or empty URL, the WebView stays blank and no GmacsWebViewClient is set.
        if(!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
            webView.setWebViewClient(new GmacsWebViewClient(this));
        }


    }

    /**
     * Left empty because initViews does all the setup.
     */
    @Override
    protected void initData() {

    }
}
