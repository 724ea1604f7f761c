/*
 * Click handler for the settings entry: reports event 70 to EventTracker first, then opens
 * "settingsActivity" through Navigator, passing 102 as a fourth argument that the feedback and
 * profile handlers do not pass.
 */
package com.obroria.android.ui.fragment;

import android.view.View;

import com.obroria.android.common.analytics.EventTracker;
import com.obroria.android.common.util.Navigator;

class SettingsClickListener implements View.OnClickListener {

    final PersonalCenterFragment fragment;

    SettingsClickListener(PersonalCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EventTracker.onEventNumber(70);
        Navigator.navigate(fragment.getActivity(), "settingsActivity", null, 102);
    }
}
