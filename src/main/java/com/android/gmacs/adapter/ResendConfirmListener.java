/*
 * Confirm handler for the resend dialog: a tap asks the owning ResendDialogListener's adapter to
 * resend the message stored on that row's holder, then dismisses the dialog. The resend call comes
 * first, so the row switches to its sending state before the dialog closes.
 */
package com.android.gmacs.adapter;

import android.view.View;

import com.android.gmacs.adapter.ChatAdapter.ResendDialogListener;
import com.android.gmacs.view.ActionDialog;

class ResendConfirmListener implements View.OnClickListener {
	
	final ResendDialogListener owner;
	final ActionDialog.ActionDialogBuilder dialog;
	
	ResendConfirmListener(ResendDialogListener resendDialogListener, ActionDialog.ActionDialogBuilder dialog) {
		this.owner = resendDialogListener; 
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		owner.adapter.resendMessage(owner.holder);
		dialog.dismiss();
	}
	
}
