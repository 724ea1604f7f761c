package com.android.gmacs.util;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The SDK's process-wide values: the application, set by LoginManager.init before anything else
 * reads them, and screen sizes that bound image decoding.
 */
public class AppContext {
    public static Application app;
    public static Context context;
    public static int screenWidth;
    public static int defaultImageWidth;
    public static int defaultImageHeight;
    public static int maxWidth;
    public static int maxHeight;
    public static float scale = 1f;

    public static void setApp(Application application) {
        app = application;
        // The application context lives as long as the process, so this static field keeps no
        // screen alive.
        context = application.getApplicationContext();
    }

    /**
     * Reads the screen size; images are decoded to at most half the screen by default.
     */
    public static void init() {
        // setApp must run first, or context is null here.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        maxWidth = metrics.widthPixels;
        maxHeight = metrics.heightPixels;
        // For example, a 1080x1920 screen gives default image bounds of 540x960 and max bounds of
        // 1080x1920.
        defaultImageWidth = screenWidth / 2;
        defaultImageHeight = metrics.heightPixels / 2;
    }
}
