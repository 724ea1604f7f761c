/*
 * Handles an added location by showing the add-location text and validating the form again.
 */
package com.obroria.android.ui.activity;

import android.graphics.Color;
import android.view.View;

import com.obroria.android.ui.view.AddLocationLinearLayout;

class FindRoomAddLocationListener implements AddLocationLinearLayout
    .AddLocationCallback {

    final FindRoomActivity activity;

    FindRoomAddLocationListener(FindRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationAdded() {
        // The text is set to the red #FF5A5F only while the address list is empty. Otherwise it
        // keeps its current color.
        if (activity.addressLayout.getAddressList().size() == 0) {
            activity.addLocationText.setTextColor(Color.parseColor("#FF5A5F"));
        }
        activity.addLocationText.setVisibility(View.VISIBLE);
        activity.validateForm(true);
    }
}
