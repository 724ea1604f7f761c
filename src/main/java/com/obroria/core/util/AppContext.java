/*
 * Holds process-wide values that init fills from the application context: the package name,
 * version name, screen size and a user agent, all read as static fields.
 */
package com.obroria.core.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

/**
 * Process-wide values set once by the Application at start, before any other class reads them.
 */
public class AppContext {
    public static Context context;
    public static String packageName;
    public static String PACKAGE_NAME;
    public static String version;
    public static String versionName;
    public static String appVersion;
    /** Written as first_main_launch by the main screen and compared with versionName at launch. */
    public static String launchMark;
    public static String userAgent;
    public static int screenWidth;
    public static int screenHeight;
    public static int defaultImageWidth;
    public static int defaultImageHeight;

    /**
     * Several fields share a value: packageName and PACKAGE_NAME get the package name, and
     * version, appVersion and launchMark start as versionName, which is empty if the package info
     * cannot be found.
     */
    public static void init(Context app) {
        context = app;
        packageName = PACKAGE_NAME = app.getPackageName();
        try {
            versionName = app.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
        }
        version = appVersion = launchMark = versionName;
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // The default image size is half the screen: 1080 by 1920 pixels gives 540 by 960.
        defaultImageWidth = screenWidth / 2;
        defaultImageHeight = screenHeight / 2;
        userAgent = packageName + "/" + versionName + " " + System.getProperty("http.agent");
    }
}
