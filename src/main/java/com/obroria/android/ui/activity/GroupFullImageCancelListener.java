/*
 * Cancel listener for the full-image activity whose callback is empty, so cancelling a dialog
 * triggers nothing more here.
 */
package com.obroria.android.ui.activity;

import android.content.DialogInterface;

class GroupFullImageCancelListener implements DialogInterface.OnCancelListener {
    final GroupFullImageActivity activity;

    GroupFullImageCancelListener(GroupFullImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }
}
