/*
 * Passes dialog cancel events to the cancel listener stored on the builder, and does nothing if
 * none is set.
 */
package com.android.gmacs.view;

import android.content.DialogInterface;

/*
 * Cancel action forwarder
 */
class DialogCancelForwarder implements DialogInterface.OnCancelListener {
    final ActionDialog.ActionDialogBuilder builder;

    DialogCancelForwarder(ActionDialog.ActionDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The field is read at cancel time, so a listener set after create() is still called.
        if (builder.cancelListener != null) {
            builder.cancelListener.onCancel(dialog);
        }
    }
}
