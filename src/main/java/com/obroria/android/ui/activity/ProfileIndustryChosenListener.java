/*
 * Writes the industry chosen in the wheel dialog into the profile's industry text. It reaches the
 * activity through the ProfileIndustryClickListener that opened the dialog.
 */
package com.obroria.android.ui.activity;

import com.obroria.android.ui.dialog.WheelPickerDialog;

class ProfileIndustryChosenListener implements WheelPickerDialog.OnSingleSelectListener {
    final ProfileIndustryClickListener listener;

    ProfileIndustryChosenListener(ProfileIndustryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSelected(String selected) {
        listener.activity.industryText.setText(selected);
    }
}
