/*
 * Tests the HTML5 screen under Robolectric. The first test opens it with a URL extra and checks
 * the page loads in the X5 view. It then calls the registered GJNativeAPI bridge as page script
 * would, with JSON-RPC 2.0 requests. A known call updates the title, and an unknown one is
 * answered through a javascript: URL carrying the standard "method not found" code, -32601. The
 * second test sets the API base and checks that a URL passed as a deep-link query parameter loads
 * only when it is on that base.
 */
package com.obroria.android.ui.html5;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.android.common.config.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The HTML5 screen loads its page in the X5 view and answers the page's JSON-RPC calls. */
@RunWith(RobolectricTestRunner.class)
public class Html5PageTest {

    @Test
    public void pageLoadsAndItsCallReachesTheApp() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("obroria://html5Activity"));
        intent.putExtra("extra_url", "http://127.0.0.1:1/topic/7");
        Html5Activity activity = Robolectric.buildActivity(Html5Activity.class, intent).setup().get();
        // Runs the queued main-thread tasks so the page load has happened before its URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        com.tencent.smtt.sdk.WebView view = ((WebViewWrapper) activity.findViewById(R.id.webview)).getWebView();
        assertEquals("http://127.0.0.1:1/topic/7", view.getUrl());
        // The shadow is taken of the platform view returned by getView, since Robolectric shadows
        // that view.
        ShadowWebView web = shadowOf(view.getView());

        // The bridge is fetched by its registered name, and send is invoked through reflection
        // with a raw JSON string.
        Object bridge = web.getJavascriptInterface("GJNativeAPI");
        bridge.getClass().getMethod("send", String.class).invoke(bridge,
                "{\"jsonrpc\":\"2.0\",\"id\":\"3\",\"method\":\"updateTitle\",\"params\":{\"text\":\"夏日活动\"}}");
        // The title change is applied on the main looper, so it must idle before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("夏日活动", ((TextView) activity.findViewById(R.id.titleTv)).getText().toString());

        bridge.getClass().getMethod("send", String.class).invoke(bridge,
                "{\"jsonrpc\":\"2.0\",\"id\":\"4\",\"method\":\"noSuchCall\",\"params\":{}}");
        shadowOf(Looper.getMainLooper()).idle();
        // The last loaded URL also serves as the failure message, showing what was sent back to
        // the page.
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith("javascript:")
                && web.getLastLoadedUrl().contains("-32601"));
    }

    @Test
    public void aLinkOpensOnlyAPageOfTheAppsOwnServer() {
        ApiUrls.setBase("http://127.0.0.1:1/");
        // A null URL means the screen loaded nothing for a link off the configured base.
        assertNull(linkedPage("http://pages.example/phish"));
        assertEquals("http://127.0.0.1:1/topic/8", linkedPage("http://127.0.0.1:1/topic/8"));
    }

    private static String linkedPage(String url) {
        // Here the target comes URL-encoded in the url query parameter, not in the extra_url
        // extra.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("obroria://html5Activity?url=" + Uri.encode(url)));
        Html5Activity activity = Robolectric.buildActivity(Html5Activity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return ((WebViewWrapper) activity.findViewById(R.id.webview)).getWebView().getUrl();
    }
}
