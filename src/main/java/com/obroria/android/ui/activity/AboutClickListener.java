/*
 * Records analytics event number 73 when clicked; the click triggers no other action, and onClick
 * does not use the held SettingsActivity.
 */
package com.obroria.android.ui.activity;

import android.view.View;

import com.obroria.android.common.analytics.EventTracker;

class AboutClickListener implements View.OnClickListener {
    final SettingsActivity settingsActivity;

    AboutClickListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onClick(View v) {
        EventTracker.onEventNumber(73);
    }
}
