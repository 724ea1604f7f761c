package com.obroria.android.ui.activity;

import android.view.View;

import com.obroria.android.business.model.RentModels.LogoutRequest;
import com.obroria.android.common.analytics.EventTracker;

import de.greenrobot.event.EventBus;

class LogoutClickListener implements View.OnClickListener {
    final SettingsActivity settingsActivity;

    LogoutClickListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onClick(View v) {
        // The analytics event and the LogoutRequest post both happen before logout, so any subscriber
        // sees them while the session still exists.
        EventTracker.onEventNumber(72);
        LogoutRequest eventObject = new LogoutRequest();
        EventBus.getDefault().post(eventObject);
        settingsActivity.logout();
    }
}
