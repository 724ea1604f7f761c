/*
 * Cancel handler for the resend confirmation dialog opened by ChatAdapter.ResendDialogListener: a
 * tap only dismisses the dialog, and no resend is requested.
 */
package com.android.gmacs.adapter;

import android.view.View;

import com.android.gmacs.adapter.ChatAdapter.ResendDialogListener;
import com.android.gmacs.view.ActionDialog;

class DismissListener implements View.OnClickListener {
	
	final ResendDialogListener owner;
	final ActionDialog.ActionDialogBuilder dialog;
	
	DismissListener(ResendDialogListener resendDialogListener, ActionDialog.ActionDialogBuilder dialog) {
		this.owner = resendDialogListener; 
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
	
}
