/*
 * Checks that ImageManager keeps working after many requests that fail at once. Fifty display
 * calls with empty URLs go to plain ImageViews. An AdSplashActivity is then opened on an image URL
 * served by the local ApiServer, and the test polls until its ImageView has a drawable.
 */
package com.obroria.core.image;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.obroria.R;
import com.obroria.android.ui.activity.AdSplashActivity;
import com.obroria.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The image loader against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ImageManagerTest {

    /** Rows without a photo fail at once; the loader must still deliver the next screen's image. */
    @Test
    public void imageAfterRowsWithEmptyUrlsIsShown() throws Exception {
        ApiServer server = ApiServer.start();
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // The 30 ms pause between requests gives each empty-URL request time to fail before the
        // next one is queued.
        for (int i = 0; i < 50; i++) {
            ImageRequest row = new ImageRequest();
            row.imageUrl = "";
            ImageManager.getInstance().display(row, new ImageView(list), null, R.mipmap.default_head_icon);
            Thread.sleep(30);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("obroria://adSplashActivity?ad_splash_url="
                + server.baseUrl() + "images/start_image.png"));
        ImageView image = Robolectric.buildActivity(AdSplashActivity.class, intent).setup().get()
                .findViewById(R.id.adImgTv);
        // Stops as soon as a drawable is set; otherwise it gives up after 60 rounds, about 3 s of
        // real sleep plus 50 ms of looper time each round.
        for (int i = 0; i < 60 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Stopped before the assertion, so a failed assertion does not leave the server running.
        server.stop();
        assertNotNull("the image after empty-url rows is shown", image.getDrawable());
    }
}
