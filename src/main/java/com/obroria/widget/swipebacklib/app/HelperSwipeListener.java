/*
 * Swipe listener that the swipe-back helper registers on its layout: on an edge touch it passes
 * the helper's activity to Utils.convertActivityToTranslucent, and it ignores scroll state and
 * threshold events.
 */
package com.obroria.widget.swipebacklib.app;

import com.obroria.widget.swipebacklib.SwipeBackLayout;
import com.obroria.widget.swipebacklib.Utils;

class HelperSwipeListener implements SwipeBackLayout.SwipeListener {
	final SwipeBackHelper helper;

	HelperSwipeListener(SwipeBackHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onScrollStateChange(int state, float scrollPercent) {}

	@Override public void onEdgeTouched(int edgeFlag) {
		Utils.convertActivityToTranslucent(helper.activity);
	}

	@Override public void onScrollOverThreshold() {}
}
