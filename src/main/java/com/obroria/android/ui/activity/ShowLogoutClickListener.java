/*
 * Each tap on the attached view asks the settings activity to show its logout confirmation dialog.
 */
package com.obroria.android.ui.activity;

import android.view.View;

/**
 * Asks before logging out.
 */
class ShowLogoutClickListener implements View.OnClickListener {
    final SettingsActivity settingsActivity;

    ShowLogoutClickListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onClick(View v) {
        settingsActivity.showLogoutDialog();
    }
}
