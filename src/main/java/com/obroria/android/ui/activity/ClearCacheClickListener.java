/*
 * On click, records analytics event number 71 and then calls SettingsActivity.showLogoutDialog.
 */
package com.obroria.android.ui.activity;

import android.view.View;

import com.obroria.android.common.analytics.EventTracker;

class ClearCacheClickListener implements View.OnClickListener {
    final SettingsActivity settingsActivity;

    ClearCacheClickListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onClick(View v) {
        EventTracker.onEventNumber(71);
        settingsActivity.showLogoutDialog();
    }
}
