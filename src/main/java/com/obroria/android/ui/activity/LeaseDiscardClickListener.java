/*
 * Discard button of a dialog: records analytics event 52, blanks the cached house_info and
 * has_house_roommate_expect files, dismisses the dialog and finishes the activity.
 */
package com.obroria.android.ui.activity;

import android.app.Dialog;
import android.view.View;

import com.obroria.android.common.analytics.EventTracker;
import com.obroria.android.common.net.UserSession;
import com.obroria.android.cache.FileCache;

class LeaseDiscardClickListener implements android.view.View.OnClickListener {
    final Dialog dialog;
    final LeaseActivity activity;

    @Override
    public void onClick(View v) {
        EventTracker.onEventNumber(52);
        // The cache is keyed by UserSession.userId, so only files under the current user's id are
        // overwritten.
        FileCache salaryCache = new FileCache(UserSession.userId);
        salaryCache.writeFile("house_info", "");
        salaryCache.writeFile("has_house_roommate_expect", "");
        dialog.dismiss();
        activity.finish();
    }

    LeaseDiscardClickListener(LeaseActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
