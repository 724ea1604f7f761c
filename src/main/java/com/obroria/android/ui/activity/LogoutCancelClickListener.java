package com.obroria.android.ui.activity;

import android.view.View;

/**
 * Cancel in the logout dialog: the user stays logged in; the dialog has already closed itself.
 */
class LogoutCancelClickListener implements View.OnClickListener {
    final SettingsActivity settingsActivity;

    LogoutCancelClickListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    /**
     * Empty on purpose: cancelling keeps the session, and there is nothing to undo here.
     */
    @Override
    public void onClick(View v) {
    }
}
