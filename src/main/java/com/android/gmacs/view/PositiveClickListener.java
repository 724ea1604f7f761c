/*
 * Handles the right button of the type-3 dialog. If the builder has a positive listener it calls
 * that listener, and otherwise it dismisses the dialog.
 */
package com.android.gmacs.view;

import android.view.View;

// Listener for positive button
// Listener used in the selection dialog
class PositiveClickListener implements View.OnClickListener {
    final ActionDialog.ActionDialogBuilder builder;
    final ActionDialog dialog;

    PositiveClickListener(ActionDialog.ActionDialogBuilder builder, ActionDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (builder.positiveListener != null) {
            builder.positiveListener.onClick(v);
        } else {
            // dismiss() does not fire the builder's cancel listener, unlike the negative button's
            // fallback.
            dialog.dismiss();
        }
    }
}
