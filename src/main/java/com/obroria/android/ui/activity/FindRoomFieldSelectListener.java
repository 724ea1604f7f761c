/*
 * Writes the value picked in a WheelPickerDialog into the industry text, with no check and no form
 * validation after it.
 */
package com.obroria.android.ui.activity;

import com.obroria.android.ui.dialog.WheelPickerDialog;

class FindRoomFieldSelectListener implements WheelPickerDialog
    .OnSingleSelectListener {
    final FindRoomActivity activity;

    FindRoomFieldSelectListener(FindRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String value) {
        activity.industryText.setText(value);
    }
}
