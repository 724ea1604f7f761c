/*
 * Creates its SwipeBackHelper in onCreate and passes the post-create callback on, so
 * getSwipeBackLayout and setSwipeBackEnable work only after onCreate.
 */
package com.obroria.widget.swipebacklib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.obroria.widget.swipebacklib.SwipeBackLayout;

/**
 * A FragmentActivity that closes when its content is dragged off from the left edge.
 */
public class SwipeBackActivity extends FragmentActivity {
	private SwipeBackHelper helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		helper = new SwipeBackHelper(this);
		helper.onActivityCreate();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		helper.onPostCreate();
	}

	@Override
	public <T extends View> T findViewById(int id) {
		// A view not found in the window is looked up through the helper, once the helper exists.
		T v = super.findViewById(id);
		if (v == null && helper != null)
			return (T) helper.findViewById(id);
		return v;
	}

	public SwipeBackLayout getSwipeBackLayout() {
		// Throws NullPointerException before onCreate, because helper is still null.
		return helper.getSwipeBackLayout();
	}

	public void setSwipeBackEnable(boolean enable) {
		getSwipeBackLayout().setEnableGesture(enable);
	}
}
