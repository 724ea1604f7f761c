/*
 * Handles SettingsActivity's title bar: part id 0 finishes the activity and the switch ignores
 * every other id.
 */
package com.obroria.android.ui.activity;

import com.obroria.android.ui.view.TitleBar;

class SettingsTitleBarListener implements TitleBar.OnPartClickListener {
    final SettingsActivity settingsActivity;

    SettingsTitleBarListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onClick(int id) {
        switch (id) {
            case 0:
                settingsActivity.finish();
                break;
            default:
                break;
        }
    }
}
