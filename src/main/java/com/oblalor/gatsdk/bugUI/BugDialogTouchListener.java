/*
 * Drag handler for the bug dialog: each touch event moves BugDialog.dLayout after the finger and
 * pushes the new position to the window manager.
 */
package com.oblalor.gatsdk.bugUI;

import android.view.MotionEvent;
import android.view.View;

class BugDialogTouchListener
		implements View.OnTouchListener {
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// x is the screen width minus the raw touch x minus half the layout width, e.g. 1080 -
		// 1000 - 100 = -20; y is the touch y minus half the height, 25 px higher.
		BugDialog.wmParams.x = v.getResources().getDisplayMetrics().widthPixels
				- (int) event.getRawX() - BugDialog.dLayout.getMeasuredWidth() / 2;
		BugDialog.wmParams.y = (int) event.getRawY()
				- BugDialog.dLayout.getMeasuredHeight() / 2 - 25;

		BugDialog.mWindowManager.updateViewLayout(BugDialog.dLayout,
				BugDialog.wmParams);

		// Returning false leaves the event unconsumed, so the view's own handling still runs.
		return false;
	}

}
