/*
 * Confirm button of a dialog: records analytics event 51, posts the house info, dismisses the
 * dialog and finishes the activity.
 */
package com.obroria.android.ui.activity;

import android.app.Dialog;
import android.view.View;

import com.obroria.android.common.analytics.EventTracker;

class LeaseConfirmClickListener implements android.view.View.OnClickListener {

    final Dialog dialog;
    final LeaseActivity activity;
    @Override
    public void onClick(View v) {
        EventTracker.onEventNumber(51);
        activity.postHouseInfo();
        dialog.dismiss();
        // postHouseInfo runs before finish, so the activity still exists when the post starts.
        activity.finish();
    }
    LeaseConfirmClickListener(LeaseActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
