/*
 * Starts the lease screen. In edit mode, marked by a non-empty isEdit, it shows loading and posts
 * a LoadHouseInfoEvent for rentId on EventBus. Otherwise it loads the cached info and revalidates
 * the form.
 */
package com.obroria.android.ui.activity;

import android.text.TextUtils;

import com.obroria.android.business.model.BusinessEvents.LoadHouseInfoEvent;

class LeaseSubmitRunnable implements Runnable {
    final LeaseActivity activity;

    @Override
    public void run() {
        if (!TextUtils.isEmpty(activity.isEdit)) {
            // 修改
            activity.showLoading();
            LoadHouseInfoEvent e = new LoadHouseInfoEvent();
            e.rentId = activity.rentId;
            de.greenrobot.event.EventBus.getDefault().post(e);
        } else {
            // Cached info is loaded before validation so the check sees the restored fields.
            activity.loadCachedInfo();
            activity.validateInput(true);
        }
    }

    LeaseSubmitRunnable(LeaseActivity activity) {
        this.activity = activity;
    }
}
