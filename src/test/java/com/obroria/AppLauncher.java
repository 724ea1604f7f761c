/*
 * Walks the app from its launch activity through at most eight screens under Robolectric. For each
 * screen it prints the visible text, any overlay windows and the latest toast, and saves a 480 by
 * 800 PNG. start() brings up an API server and a report server and points the app's addresses at
 * them. It also grants overlay drawing and sets a network location fix before the app is first
 * used, then runs the walk and stops both servers even if it throws. On each screen run() resolves
 * the intent to an activity class, builds it and lets up to 6 s pass. It records the screen, taps
 * a skip label if nothing was started, then follows the next started intent.
 */
package com.obroria;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.oblalor.gatsdk.sender.HttpSender;
import com.obroria.android.WuMiApplication;
import com.obroria.android.common.config.ApiUrls;
import com.obroria.android.ui.activity.LaunchActivity;
import com.obroria.server.ApiServer;
import com.obroria.server.ReportServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the app from its launcher activity, lets time pass for its
 * delays, follows each activity it starts, prints each screen's visible text and saves a PNG of
 * it under target/screens/. Run with: mvn test -Dtest=AppLauncher (add -Dobroria.gatsdk=true for the
 * QA build with the bug-report panel, whose overlay windows are printed too). The app starts at its
 * first use here, after the device's settings are made.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = WuMiApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppLauncher {
    /**
     * Bounds the walk so screens that keep starting one another cannot run on forever; the walk
     * also ends early when a screen starts nothing.
     */
    private static final int MAX_SCREENS = 8;

    @Test
    public void start() throws Exception {
        // Both server addresses are set on static fields before any activity is built, so the
        // app's first requests already reach them.
        ApiServer server = ApiServer.start();
        ApiUrls.setBase(server.baseUrl());
        ReportServer reports = ReportServer.start();
        HttpSender.serverUrl = reports.baseUrl();
        // The bug-report panel floats over other apps: the user has let it.
        ShadowSettings.setCanDrawOverlays(true);
        // The device's place: a network fix in Beijing, which the Baidu location stand-in reads.
        android.location.LocationManager places = (android.location.LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        // The location service, the network provider and a last known fix are all set, so a read
        // of the last network location returns this point at once.
        shadowOf(places).setLocationEnabled(true);
        shadowOf(places).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.9219);
        fix.setLongitude(116.4436);
        // The fix is stamped with the current time so that a check of its age does not find it
        // old.
        fix.setTime(System.currentTimeMillis());
        shadowOf(places).setLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER, fix);
        // The servers are stopped in finally, so a failing walk still frees their ports.
        try {
            run();
        } finally {
            server.stop();
            reports.stop();
        }
    }

    private void run() throws Exception {
        // The result of mkdirs is ignored because a directory left by an earlier run is fine.
        File dir = new File("target/screens");
        dir.mkdirs();
        // The first intent names LaunchActivity explicitly; each later intent is whatever the
        // previous screen started.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), LaunchActivity.class);
        for (int screen = 1; screen <= MAX_SCREENS && intent != null; screen++) {
            // An intent for an activity not in this build ends the walk with a message rather than
            // a failure.
            Class<? extends Activity> type = resolve(intent);
            if (type == null) {
                System.out.println("Not in the build: " + intent);
                return;
            }
            // setup() takes the activity through create, start, resume and visible before the
            // screen is waited on.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            Activity activity = controller.get();
            // The app's HTTP replies come on background threads, so the clock moves with real
            // time, until the screen starts another or 6 s have passed.
            for (int step = 0; step < 60 && shadowOf(activity).peekNextStartedActivity() == null; step++) {
                // Each step sleeps 100 ms of real time for background replies and then moves the
                // looper clock 100 ms so delayed posts come due; 60 steps cap this at 6 s.
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            // The decor view holds the whole window, so printing and saving cover everything the
            // activity drew.
            View decor = activity.getWindow().getDecorView();
            System.out.println("== Screen " + screen + ": " + type.getSimpleName());
            printText(decor);
            // Windows added through the activity's window manager sit outside the decor, so
            // overlay-type ones are printed separately.
            ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
            for (View window : windows.getViews()) {
                if (((WindowManager.LayoutParams) window.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                    System.out.println("  (overlay window)");
                    printText(window);
                }
            }
            // The toast is reset after printing so that each one is reported once, on the screen
            // where it appeared.
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
                ShadowToast.reset();
            }
            // Names start with the screen number; screen 1 built from LaunchActivity, for example,
            // is saved as 1-LaunchActivity.png.
            save(decor, new File(dir, screen + "-" + type.getSimpleName() + ".png"));
            // Only a screen that started nothing gets the tap, and one idle runs what the click
            // posted before the started intent is read.
            if (shadowOf(activity).peekNextStartedActivity() == null && tap(decor, "跳过")) {
                System.out.println("  (tapped 跳过)");
                shadowOf(Looper.getMainLooper()).idle();
            }
            // getNextStartedActivity removes the intent it returns, so one started intent per
            // screen is followed; null ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> resolve(Intent intent) throws ClassNotFoundException {
        // Explicit intents name their class; implicit ones are resolved through the package
        // manager against the manifest.
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (name == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                return null;
            }
            name = info.activityInfo.name;
        }
        try {
            // The cast is unchecked, so any class found under this name is taken to be an
            // activity.
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Taps the first visible view showing this text (a screen that waits for the user). */
    private static boolean tap(View view, String text) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // contentEquals accepts any CharSequence, so styled text matches too; performClick returns
        // false when no listener handled it, and the search then goes on.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void printText(View view) {
        // Hidden subtrees are skipped, and only TextViews with non-empty text are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printText(group.getChildAt(i));
            }
        }
    }

    private static void save(View decor, File file) throws Exception {
        // A fixed 480 x 800 frame: EXACTLY specs force the decor to these sizes before layout,
        // independent of its current size.
        int width = 480, height = 800;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        // With native graphics mode the draw onto this ARGB_8888 bitmap yields real pixels for the
        // PNG.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + file);
    }
}
