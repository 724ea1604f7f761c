package com.obroria.android;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.gmacs.account.LoginManager;
import com.oblalor.gatsdk.collector.ChannelCollector;
import com.obroria.android.common.config.AppConfig;
import com.obroria.android.common.net.UserSession;
import com.obroria.core.util.AppContext;

public class WuMiApplication extends Application {
    /** Turns on the bug-report SDK (GatSDK) for QA builds. */
    public static boolean gatSdkEnabled = false;
    /** Set from the server's options ("off_wx_login"). */
    public static boolean launchFlag;

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        LoginManager.getInstance().init(this);
        AppConfig.apkChannel = ChannelCollector.getChannel(this);
        restoreSession();
        com.obroria.android.helper.GmacsHelper.init(this);
        registerSubscribers();
        if (gatSdkEnabled) com.oblalor.gatsdk.GatSDK.init(this);
    }

    /** The login that was saved in prefs current_data is the session's. */
    private void restoreSession() {
        SharedPreferences prefs = getSharedPreferences("current_data", Context.MODE_PRIVATE);
        UserSession.userId = prefs.getString("user_id", null);
        UserSession.token = prefs.getString("token", null);
    }

    /** The business subscribers, which Controllers.registerAll creates; each registers itself. */
    static final String[] SUBSCRIBERS = {"ConfigManager", "ProfileController", "LocationPoster",
            "AddressController", "HouseEventHandler", "HouseService", "UserController", "RentEventHandler",
            "SearchSubscriber", "ProfileFetcher", "RentManager"};

    /**
     * Calls Controllers.registerAll. While some subscriber is still left out of the build (pom.xml
     * excludes), Controllers is too; then each subscriber that is in the build is created.
     */
    private static void registerSubscribers() {
        String pkg = "com.obroria.android.business.callback.";
        try {
            Class.forName(pkg + "Controllers").getMethod("registerAll").invoke(null);
            return;
        } catch (ClassNotFoundException e) {
            // not in the build yet
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        for (String name : SUBSCRIBERS) {
            try {
                Class.forName(pkg + name).getMethod("getInstance").invoke(null);
            } catch (ClassNotFoundException e) {
                // not in the build yet
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
