/*
 * Click handler that closes the bug dialog by removing BugDialog.dLayout through BugDialog's
 * window manager.
 */
package com.oblalor.gatsdk.bugUI;

import android.view.View;

class BugDialogCloseListener
		implements View.OnClickListener {
	@Override
	public void onClick(View source) {
		BugDialog.mWindowManager.removeView(BugDialog.dLayout);
	}
}
