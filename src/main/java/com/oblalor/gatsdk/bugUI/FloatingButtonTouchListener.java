/*
 * Drag handler for the floating open button: it moves the whole floating layout so the button's
 * centre sits under the finger, 25 px higher.
 */
package com.oblalor.gatsdk.bugUI;

import android.view.MotionEvent;
import android.view.View;

class FloatingButtonTouchListener
		implements View.OnTouchListener {
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// For example, a raw touch at (300, 500) with a 100x60 button gives x = 300 - 50 = 250 and
		// y = 500 - 30 - 25 = 445.
		FloatingDialog.wmParams.x = (int) event.getRawX()
				- FloatingDialog.btn_open.getMeasuredWidth() / 2;
		FloatingDialog.wmParams.y = (int) event.getRawY()
				- FloatingDialog.btn_open.getMeasuredHeight() / 2 - 25;

		FloatingDialog.mWindowManager.updateViewLayout(FloatingDialog.mainLayout,
				FloatingDialog.wmParams);

		// Returns false so the view still handles the touch itself and the click listener on the
		// same button can fire.
		return false;
	}
}
