/*
 * Click handler that finishes the WeChat entry activity and then reports analytics event "20"
 * through EventTracker.
 */
package com.obroria.wxapi;

import android.view.View;

import com.obroria.android.common.analytics.EventTracker;

class CloseClickListener implements View.OnClickListener {
	final WXEntryActivity activity;

	CloseClickListener(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.finish();
		EventTracker.onEvent("20");
	}
}
