/*
 * When the watched dialog is dismissed, also dismisses the activity's loading dialog.
 */
package com.obroria.android.ui.activity;

import android.content.DialogInterface;

class LeaseDismissListener implements android.content.DialogInterface.OnDismissListener {
    final LeaseActivity activity;

    @Override
    public void onDismiss(DialogInterface dialog) {
        // loadingDialog may be null when no loading dialog was created.
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
    }
    LeaseDismissListener(LeaseActivity activity) {
        this.activity = activity;
    } 
}
