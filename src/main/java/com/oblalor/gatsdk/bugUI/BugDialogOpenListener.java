/*
 * Click handler that builds BugDialog from the Application stored by FloatingDialog.initUI, then
 * removes the floating panel's whole layout from the screen.
 */
package com.oblalor.gatsdk.bugUI;

import android.view.View;

class BugDialogOpenListener
		implements View.OnClickListener {
	@Override
	public void onClick(View source) {
		BugDialog.init(FloatingDialog.mApplication);
		FloatingDialog.mWindowManager.removeView(FloatingDialog.mainLayout);
	}
}
