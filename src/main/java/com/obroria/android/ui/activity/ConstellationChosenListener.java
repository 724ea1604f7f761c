/*
 * Writes the sign chosen in the constellation wheel dialog into the profile's constellation text.
 * It reaches the activity through the ConstellationClickListener that opened the dialog.
 */
package com.obroria.android.ui.activity;

import com.obroria.android.ui.dialog.WheelPickerDialog;

class ConstellationChosenListener implements WheelPickerDialog.OnSingleSelectListener {
    final ConstellationClickListener listener;

    ConstellationChosenListener(ConstellationClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSelected(String selected) {
        listener.activity.constellationText.setText(selected);
    }
}
