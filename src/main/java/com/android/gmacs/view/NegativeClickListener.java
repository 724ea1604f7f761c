/*
 * Handles the left button of the type-3 dialog. If the builder has a negative listener it calls
 * that listener, and otherwise it cancels the dialog.
 */
package com.android.gmacs.view;

import android.view.View;

// Listener for negative button
// Listener used in the selection dialog
class NegativeClickListener implements View.OnClickListener {
    final ActionDialog.ActionDialogBuilder builder;
    final ActionDialog dialog;

    NegativeClickListener(ActionDialog.ActionDialogBuilder builder, ActionDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (builder.negativeListener != null) {
            builder.negativeListener.onClick(v);
        } else {
            // cancel() rather than dismiss(), so the builder's cancel listener, if any, also
            // fires.
            dialog.cancel();
        }
    }
}
