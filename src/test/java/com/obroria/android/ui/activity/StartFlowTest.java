/*
 * Runs LaunchActivity against ApiServer and checks where the start flow routes: the guide on first
 * launch, main once a launch mark is stored, an ad splash when the server names a start image, an
 * upgrade dialog for a newer server version, and a toast when the device id request fails. Each
 * test starts the server and points ApiUrls at it; the current activity's controller is kept in a
 * field so stop() destroys it before the server stops. launch() waits until the splash records its
 * next activity and returns that intent.
 */
package com.obroria.android.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.android.common.config.ApiUrls;
import com.obroria.android.common.config.LocalOptions;
import com.obroria.core.util.AppContext;
import com.obroria.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start flow against the API stand-in: splash, then guide, ad splash or the main route. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    private ApiServer server;
    /**
     * The activity under test; tests that move to another screen destroy it and replace it, so
     * only one is live at a time.
     */
    private ActivityController<? extends Activity> controller;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        ApiUrls.setBase(server.baseUrl());
    }

    @After
    public void stop() {
        if (controller != null) {
            controller.destroy();
        }
        server.stop();
    }

    /** Lets the clock run with real time (the replies come on other threads) until done. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 160 rounds of 50 ms, about 8 s of real time, and no assert at the end: callers
        // check the outcome themselves, as launch() does with assertNotNull.
        for (int i = 0; i < 160 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private Intent launch() throws InterruptedException {
        controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        Activity activity = controller.get();
        // peek leaves the intent queued so the following get can still take it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the splash screen moved on", next);
        return next;
    }

    private static void markMainSeen() {
        // Storing the current AppContext.launchMark under first_main_launch makes the next launch
        // route to main instead of the guide.
        RuntimeEnvironment.getApplication().getSharedPreferences("current_data", Context.MODE_PRIVATE)
                .edit().putString("first_main_launch", AppContext.launchMark).commit();
    }

    @Test
    public void firstLaunchOpensGuideAndStoresOptions() throws Exception {
        Intent next = launch();
        assertEquals("guideActivity", next.getData().getHost());
        // The splash finishes itself once it has routed.
        assertTrue(controller.get().isFinishing());
        // The options arrive separately from routing, so they are awaited; the upload server is
        // the base URL plus uploadImages.
        waitFor(() -> LocalOptions.getUploadServer() != null);
        assertEquals(server.baseUrl() + "uploadImages", LocalOptions.getUploadServer());
        assertTrue(LocalOptions.getOptions().contains("\"age\""));
    }

    @Test
    public void laterLaunchOpensMain() throws Exception {
        markMainSeen();
        assertEquals("mainActivity", launch().getData().getHost());
    }

    @Test
    public void startImageOpensAdSplashThenMain() throws Exception {
        markMainSeen();
        // The splash must pass base URL + images/start_image.png to the ad splash in
        // ad_splash_url.
        server.start.setStartImage("start_image.png");
        Intent next = launch();
        assertEquals("adSplashActivity", next.getData().getHost());
        assertEquals(server.baseUrl() + "images/start_image.png", next.getData().getQueryParameter("ad_splash_url"));

        controller.destroy();
        // The ad splash is built from the routed intent, loads the start image, then moves on to
        // main.
        controller = Robolectric.buildActivity(AdSplashActivity.class, next).setup();
        Activity ad = controller.get();
        ImageView image = ad.findViewById(R.id.adImgTv);
        waitFor(() -> shadowOf(ad).peekNextStartedActivity() != null);
        assertNotNull("the start image is shown", image.getDrawable());
        assertEquals("mainActivity", shadowOf(ad).getNextStartedActivity().getData().getHost());
    }

    @Test
    public void newerServerVersionOffersTheUpgradeOnMain() throws Exception {
        markMainSeen();
        // A server version of 1.1 makes MainActivity show the upgrade dialog on create.
        server.start.appVersion = "1.1";
        Intent next = launch();
        controller.destroy();
        controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("有新版本啦", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(R.id.right_btn).performClick();
        // The right button starts a download service whose extra_apk_url is the base URL plus
        // apk/obroria-1.1.apk.
        Intent download = shadowOf(controller.get()).getNextStartedService();
        assertEquals(server.baseUrl() + "apk/obroria-1.1.apk", download.getStringExtra("extra_apk_url"));
    }

    @Test
    public void failedDeviceIdShowsToast() throws Exception {
        // With the server stopped the device id request fails; the toast appears and the flow
        // still reaches the guide.
        server.stop();
        Intent next = launch();
        assertEquals("启动失败:获取设备ID失败", ShadowToast.getTextOfLatestToast());
        assertEquals("guideActivity", next.getData().getHost());
    }
}
