/*
 * Forwards only activity starts and stops to ActivityCollector's static hooks and ignores every
 * other lifecycle event. Events arrive only once an Application registers an instance.
 */
package com.oblalor.gatsdk.collector;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Feeds activity starts and stops to ActivityCollector (API 14+).
 */
class ActivityLifecycleWatcher implements Application.ActivityLifecycleCallbacks {

	@Override
	public void onActivityStarted(Activity activity) {
		ActivityCollector.whenActivityStart(activity);
	}

	@Override
	public void onActivityStopped(Activity activity) {
		ActivityCollector.whenActivityStop(activity);
	}

	/**
	 * The remaining callbacks are required by the interface and do nothing.
	 */
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
