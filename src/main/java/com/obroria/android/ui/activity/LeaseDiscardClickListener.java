package com.obroria.android.ui.activity;

import android.app.Dialog;
import android.view.View;

import com.obroria.android.common.analytics.EventTracker;
import com.obroria.android.util.AppUtils;
import com.obroria.android.cache.SalaryCache;

/**
 * Clears the cached house drafts for the current user, then closes the dialog and the activity.
 */
class LeaseDiscardClickListener implements android.view.View.OnClickListener {
    final Dialog dialog;
    final LeaseActivity activity;

    @Override
    public void onClick(View v) {
        EventTracker.onEventNumber(52);
        SalaryCache salaryCache = new SalaryCache(AppUtils.getUserId(activity));
        // Both keys are overwritten with empty strings, which removes any saved draft.
        salaryCache.put("house_info", "");
        salaryCache.put("has_house_roommate_expect", "");
        dialog.dismiss();
        activity.finish();
    }

    LeaseDiscardClickListener(LeaseActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
