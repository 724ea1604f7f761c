/*
 * Dismiss callback for the entry activity's loading dialog; it calls dismiss on whatever dialog
 * the activity's loadingDialog field holds.
 */
package com.obroria.wxapi;

import android.content.DialogInterface;

class LoadingDismissListener implements DialogInterface.OnDismissListener {
	final WXEntryActivity activity;

	LoadingDismissListener(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.loadingDialog.dismiss();
	}
}
