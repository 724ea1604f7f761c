/*
 * When the map screen's loading dialog is cancelled, for example with the back key, the activity's
 * onBackPressed runs, so giving up the wait leaves the screen.
 */
package com.android.gmacs.activity;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
        final GmacsMapActivity activity;

        DialogCancelListener(GmacsMapActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            activity.onBackPressed();
        }
    }
