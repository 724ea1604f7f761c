/*
 * Splash screen that starts background work and then picks the next screen. initView pings GatSDK
 * when the application enables it and schedules LaunchFinishRunnable after 3000 ms. initData posts
 * four request events, and the replies come back on the main thread through the onEventMainThread
 * methods. navigateNext opens the guide when the stored "first_main_launch" value differs from the
 * current version name; otherwise it opens the main screen, or the ad splash when a splash URL has
 * arrived. A device ID failure shows a toast and opens the guide without finishing.
 */
package com.obroria.android.ui.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.oblalor.gatsdk.GatSDK;
import com.obroria.R;
import com.obroria.android.WuMiApplication;
import com.obroria.android.business.model.LaunchEvents;
import com.obroria.android.common.util.Navigator;
import com.obroria.android.ui.util.ToastUtil;
import com.obroria.core.util.AppContext;
import com.obroria.core.util.Logger;

import de.greenrobot.event.EventBus;

/**
 * Splash screen. It moves on when navigateNext has been called three times: from the delayed
 * runnable, and from ReadyCheckReply or DeviceIdReady events.
 */
public class LaunchActivity extends BaseActivity {
    public static String LAUNCH_ACTIVITY_KEY = "launchActivity";
    /**
     * Set only by StartImageLoaded; a URL that arrives after the decision is never used.
     */
    private String splashUrl;

	/**
	 * Counts calls to navigateNext that came before the decision. It is touched only on the main
	 * thread, so it needs no locking.
	 */
	private int readyCount = 0;
   
    @Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setSwipeBackEnable(false);

	}

    @Override
    public void initView() {
    	if (WuMiApplication.gatSdkEnabled) {
    		Logger.debug("common","GatSDK.activeCount()");
			GatSDK.activeCount();
		}
    	new Handler().postDelayed(new LaunchFinishRunnable(this), 3000L);

    }

    @Override
    public void initData() {
        prepareData();
        EventBus.getDefault().post(new LaunchEvents.ReadyCheckRequest());
        EventBus.getDefault().post(new LaunchEvents.ConfigRequest());
        EventBus.getDefault().post(new LaunchEvents.DeviceIdRequest());
        EventBus.getDefault().post(new LaunchEvents.StartImageRequest());
    }

	public void onEventMainThread(LaunchEvents.ReadyCheckReply result) {
        navigateNext();
	}
	
	public void onEventMainThread(LaunchEvents.DeviceIdReady result) {
        navigateNext();
	}
	
	/**
	 * Does not finish this activity and does not count toward readyCount.
	 */
	public void onEventMainThread(LaunchEvents.DeviceIdFailed heartbeat) {
        ToastUtil.showToast(LaunchActivity.this, "启动失败:获取设备ID失败");
	    Navigator.navigate(LaunchActivity.this, "guideActivity", null);
	}
	public void onEventMainThread(LaunchEvents.StartImageLoaded name) {
		splashUrl = name.url;
	}

	public void onEventMainThread(LaunchEvents.StartImageFailed result) {
	}

	/**
	 * The first two calls only raise readyCount from 0 to 2; the call that finds it at 2 navigates
	 * and finishes. Example: ReadyCheckReply makes it 1, DeviceIdReady makes it 2, and the 3000 ms
	 * runnable then navigates.
	 */
	final void navigateNext() {

        if (readyCount == 2) {
        	SharedPreferences sharedPreferences = AppContext.context
    				.getSharedPreferences("current_data", Context.MODE_PRIVATE);
    		String launch = sharedPreferences.getString(
    				"first_main_launch", "");
    		// Compared with the version name, so the guide shows whenever the stored value differs
    		// from the running version.
    		if (!AppContext.versionName.equals(launch)) {
                Navigator.navigate(this, "guideActivity", null);
                finish();
    		}else {
    			// A null or empty URL leads to the main screen; otherwise the ad splash gets the
    			// URL as "ad_splash_url".
    			if (TextUtils.isEmpty(splashUrl)) {
        			Navigator.navigate(this, "mainActivity", null);
				}else {
					ContentValues values = new ContentValues();
					values.put("ad_splash_url", splashUrl);
					Navigator.navigate(this, "adSplashActivity",values);	
				}
    			finish();
			}
		} else {
            ++readyCount;

		}
    }

    @Override
    public int getContentView() {
        return R.layout.activity_launch;
    }

    @Override
    public void parseURI(Uri uri) {

    }

    private void prepareData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
