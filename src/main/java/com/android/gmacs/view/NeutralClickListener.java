/*
 * Handles the type-2 neutral button: calls the builder's neutral listener if one is set, and
 * otherwise just dismisses the dialog.
 */
package com.android.gmacs.view;

import android.view.View;

// Listener used in util dialog for neutral button
class NeutralClickListener implements View.OnClickListener {
    final ActionDialog.ActionDialogBuilder builder;
    final ActionDialog dialog;

    NeutralClickListener(ActionDialog.ActionDialogBuilder builder, ActionDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // When a listener is present the dialog is not closed here; that listener must dismiss it
        // if needed.
        if (builder.neutralListener != null) {
            builder.neutralListener.onClick(v);
        } else {
            dialog.dismiss();
        }
    }
}
