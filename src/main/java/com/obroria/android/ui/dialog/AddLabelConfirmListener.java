/*
 * Handles the confirm tap of the label dialog: when a callback is set it receives the trimmed
 * input, and the dialog is then dismissed in every case.
 */
package com.obroria.android.ui.dialog;

import android.view.View;

class AddLabelConfirmListener implements View.OnClickListener {
    final AddLabelDialog owner;

    AddLabelConfirmListener(AddLabelDialog addLabelDialog) {
        owner = addLabelDialog;
    }

    @Override
    public void onClick(View v) {
        if (owner.callback != null) {
            owner.callback.onSelected(owner.input.getText().toString().trim());
        }
        owner.dismiss();
    }
}
