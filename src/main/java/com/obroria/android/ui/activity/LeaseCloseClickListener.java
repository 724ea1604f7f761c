/*
 * Click handler for a dialog button: asks the activity to open the album, then dismisses the
 * dialog it was given.
 */
package com.obroria.android.ui.activity;

import android.app.Dialog;
import android.view.View;

class LeaseCloseClickListener implements android.view.View.OnClickListener {
    final Dialog dialog;
    final LeaseActivity activity;

    @Override
    public void onClick(View v) {
        activity.openAlbum();
        dialog.dismiss();
    }

    LeaseCloseClickListener(LeaseActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
