/*
 * When clicked, opens the about screen by asking Navigator for the "aboutActivity" route with no
 * parameters.
 */
package com.obroria.android.ui.activity;

import android.view.View;

import com.obroria.android.common.util.Navigator;

class OpenAboutClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    OpenAboutClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Navigator.navigate(activity, "aboutActivity", null);
    }
}
