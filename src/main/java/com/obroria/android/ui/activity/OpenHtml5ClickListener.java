/*
 * Opens the agreement page in html5Activity. It builds an Intent whose data is that activity's
 * route URI, adds the agreement URL and the extra_is_hind_share flag, and starts it from
 * SettingsActivity.
 */
package com.obroria.android.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obroria.android.common.config.ConstellationMap;
import com.obroria.android.common.util.Navigator;

class OpenHtml5ClickListener implements View.OnClickListener {
    final SettingsActivity settingsActivity;

    OpenHtml5ClickListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(Navigator.buildUri("html5Activity", null)));
        // The URL is read from the static ConstellationMap.agreementUrl at click time.
        intent.putExtra("extra_url", ConstellationMap.agreementUrl);
        intent.putExtra("extra_is_hind_share", true);
        settingsActivity.startActivity(intent);
    }
}
