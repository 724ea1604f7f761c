package com.obroria.android;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.gmacs.account.LoginManager;
import com.oblalor.gatsdk.GatSDK;
import com.oblalor.gatsdk.collector.ChannelCollector;
import com.obroria.android.business.callback.Controllers;
import com.obroria.android.common.config.AppConfig;
import com.obroria.android.common.net.UserSession;
import com.obroria.android.common.push.MiPushMessageHandler;
import com.obroria.android.common.push.XiaoMiPushReceiver;
import com.obroria.android.helper.GmacsHelper;
import com.obroria.core.util.AppContext;

public class WuMiApplication extends Application {
    /** Turns on the bug-report SDK (GatSDK) for QA builds: set at start from the system property "obroria.gatsdk" ("true"). */
    public static boolean gatSdkEnabled = false;
    /** Set from the server's options ("off_wx_login"). */
    public static boolean wxLoginOff;

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        LoginManager.getInstance().init(this);
        AppConfig.apkChannel = ChannelCollector.getChannel(this);
        restoreSession();
        GmacsHelper.init(this);
        Controllers.registerAll();
        XiaoMiPushReceiver.setListener(MiPushMessageHandler.getInstance(this));
        // Boolean.getBoolean reads a Java system property, not a build setting; only the text
        // "true", in any case, turns it on.
        gatSdkEnabled = Boolean.getBoolean("obroria.gatsdk");
        if (gatSdkEnabled) GatSDK.init(this);
    }

    /** The login that was saved in prefs current_data is the session's. */
    private void restoreSession() {
        SharedPreferences prefs = getSharedPreferences("current_data", Context.MODE_PRIVATE);
        // With nothing saved both stay null, which leaves the session without a login.
        UserSession.userId = prefs.getString("user_id", null);
        UserSession.token = prefs.getString("token", null);
    }
}
