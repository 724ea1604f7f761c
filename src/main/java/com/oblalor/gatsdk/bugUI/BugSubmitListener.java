/*
 * Checks the bug-report fields of BugDialog in a fixed order (user name, type, content, module)
 * and shows a toast coded 1 to 4 for the first empty one only. Once all four are filled, it passes
 * them, with whether the screenshot box is checked, to BugHandler.handleBug.
 */
package com.oblalor.gatsdk.bugUI;

import android.view.View;

import com.oblalor.gatsdk.bug.BugHandler;
import com.oblalor.gatsdk.util.BLog;

class BugSubmitListener
		implements View.OnClickListener {
	@Override
	public void onClick(View source) {
		// Logs the raw user name before any validation, even when it is empty.
		BLog.i("get the username = "
				+ BugDialog.content_userName.getText().toString());
		if (BugDialog.isEmpty(BugDialog.content_userName.getText()
				.toString())) {
			BugDialog.showToast(1);
		} else if (BugDialog.isEmpty(BugDialog.content_bugType.getText()
				.toString())) {
			BugDialog.showToast(2);
		} else if (BugDialog.isEmpty(BugDialog.content_bugContent.getText()
				.toString())) {
			// Content is checked before module, but handleBug receives module before content.
			BugDialog.showToast(3);
		} else if (BugDialog.isEmpty(BugDialog.content_bugModule.getText()
				.toString())) {
			BugDialog.showToast(4);
		} else {
			// The screenshot flag is the checkbox's checked state.
			BugHandler.handleBug(BugDialog.mApplication,
					BugDialog.content_userName.getText().toString(),
					BugDialog.content_bugType.getText().toString(),
					BugDialog.content_bugModule.getText().toString(),
					BugDialog.content_bugContent.getText().toString(),
					BugDialog.content_isShot.isChecked());
		}
	}
}
