/*
 * Helper that an activity drives from its own lifecycle: onActivityCreate sets up the window,
 * inflates the swipe-back layout and adds the translucency listener, then onPostCreate attaches
 * that layout to the activity. The layout field stays null until onActivityCreate runs, so
 * onPostCreate must not be called before it.
 */
package com.obroria.widget.swipebacklib.app;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.obroria.widget.swipebacklib.R;
import com.obroria.widget.swipebacklib.SwipeBackLayout;

public class SwipeBackHelper {
	Activity activity;

	private SwipeBackLayout swipeBackLayout;

	public SwipeBackHelper(Activity activity) {
		this.activity = activity;
	}

	public void onActivityCreate() {
		// ColorDrawable(0) gives the window a fully transparent background, and the decor view's
		// own background is cleared as well.
		activity.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		activity.getWindow().getDecorView().setBackgroundDrawable(null);
		swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(activity).inflate(
				R.layout.swipeback_layout, null);
		swipeBackLayout.addSwipeListener(new HelperSwipeListener(this));
	}

	public void onPostCreate() {
		swipeBackLayout.attachToActivity(activity);
	}

	public View findViewById(int id) {
		if (swipeBackLayout != null) {
			return swipeBackLayout.findViewById(id);
		}
		return null;
	}

	public SwipeBackLayout getSwipeBackLayout() {
		return swipeBackLayout;
	}
}
