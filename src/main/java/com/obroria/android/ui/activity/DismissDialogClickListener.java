/*
 * When clicked, dismisses the dialog this listener was built with and makes no other change to
 * ProfileActivity.
 */
package com.obroria.android.ui.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final ProfileActivity activity;
    final Dialog dialog;

    DismissDialogClickListener(ProfileActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
