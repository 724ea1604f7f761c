/*
 * Writes the gender chosen in the wheel dialog into the profile's gender text. It reaches the
 * activity through the SexClickListener that opened the dialog.
 */
package com.obroria.android.ui.activity;

import com.obroria.android.ui.dialog.WheelPickerDialog;

class SexChosenListener implements WheelPickerDialog.OnSingleSelectListener {
    final SexClickListener listener;

    SexChosenListener(SexClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSelected(String selected) {
        listener.activity.genderText.setText(selected);
    }
}
