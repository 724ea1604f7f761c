/*
 * Writes the picked sex into sexText and then validates the form again according to the origin.
 */
package com.obroria.android.ui.activity;

import android.text.TextUtils;

import com.obroria.android.ui.dialog.WheelPickerDialog;

class FindRoomTypeSelectListener implements WheelPickerDialog
    .OnSingleSelectListener {
    final FindRoomActivity activity;

    FindRoomTypeSelectListener(FindRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String value) {
        activity.sexText.setText(value);
        // Here origin "1" runs validateForm and "2" runs validateSexAndRoommate. An empty or any
        // other origin only sets the text.
        if (!TextUtils.isEmpty(activity.originate)) {
            if (activity.originate.equals("1")) {
                activity.validateForm(true);
            } else if (activity.originate.equals("2")) {
                activity.validateSexAndRoommate(true);
            }
        }
    }
}
