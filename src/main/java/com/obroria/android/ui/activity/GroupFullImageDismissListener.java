/*
 * Dismiss listener for the full-image activity whose callback is empty, so dismissing a dialog
 * triggers nothing more here.
 */
package com.obroria.android.ui.activity;

import android.content.DialogInterface;

class GroupFullImageDismissListener implements DialogInterface.OnDismissListener {
    final GroupFullImageActivity activity;

    GroupFullImageDismissListener(GroupFullImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
