/*
 * Close button handler for ReleaseGuidePopup; it dismisses the popup, which also releases its
 * dialog.
 */
package com.obroria.android.ui.dialog;

import android.view.View;

class ReleaseCloseClickListener implements View.OnClickListener {

	final ReleaseGuidePopup owner;

	ReleaseCloseClickListener(ReleaseGuidePopup releaseguidepopup) {
		owner = releaseguidepopup;
	}

	@Override
	public void onClick(View view) {
		owner.dismiss();
	}
}
