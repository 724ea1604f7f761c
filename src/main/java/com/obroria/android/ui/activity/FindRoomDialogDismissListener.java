/*
 * When the watched dialog is dismissed, the activity's loading dialog is dismissed too if it
 * exists. A null loadingDialog is skipped.
 */
package com.obroria.android.ui.activity;

import android.content.DialogInterface;

class FindRoomDialogDismissListener implements DialogInterface.OnDismissListener {
    final FindRoomActivity activity;

    FindRoomDialogDismissListener(FindRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
    }
}
