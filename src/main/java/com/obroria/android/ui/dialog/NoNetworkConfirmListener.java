package com.obroria.android.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * Confirm action of the no-network dialog: opens the system's network settings.
 */
final class NoNetworkConfirmListener implements View.OnClickListener {
    private final Activity activity;

    NoNetworkConfirmListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Started without a result, so the app is not told when the user comes back.
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
