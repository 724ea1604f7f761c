/*
 * Click handler that removes the whole floating overlay, all its buttons included, from the window
 * manager.
 */
package com.oblalor.gatsdk.bugUI;

import android.view.View;

class RemoveFloatingListener
		implements View.OnClickListener {

	@Override
	public void onClick(View source) {

		FloatingDialog.mWindowManager.removeView(FloatingDialog.mainLayout);
	}

}
