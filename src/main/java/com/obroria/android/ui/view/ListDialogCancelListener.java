/*
 * Closes the list dialog when its cancel button is clicked, without notifying the selection
 * listener.
 */
package com.obroria.android.ui.view;

import android.view.View;

class ListDialogCancelListener implements View.OnClickListener {
    ListDialog dialog;

    ListDialogCancelListener(ListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
