/*
 * Writes the value picked in a WheelPickerDialog into the constellation text, with no form
 * validation after it.
 */
package com.obroria.android.ui.activity;

import com.obroria.android.ui.dialog.WheelPickerDialog;

class FindRoomSingleValueListener implements WheelPickerDialog
    .OnSingleSelectListener {
    final FindRoomActivity activity;

    FindRoomSingleValueListener(FindRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String value) {
        activity.constellationText.setText(value);
    }
}
