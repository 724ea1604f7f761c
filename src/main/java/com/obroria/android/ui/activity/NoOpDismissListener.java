/*
 * Dismiss listener that ignores the event, so closing a dialog it is set on starts no further
 * work.
 */
package com.obroria.android.ui.activity;

import android.content.DialogInterface;

class NoOpDismissListener implements DialogInterface.OnDismissListener {
    final MainActivity activity;

    NoOpDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // no-op
    }
}
