/*
 * Writes the picked roommate sex into roommateSexText and then validates the form again according
 * to the origin.
 */
package com.obroria.android.ui.activity;

import android.text.TextUtils;

import com.obroria.android.ui.dialog.WheelPickerDialog;

class FindRoomOptionSelectListener implements WheelPickerDialog
    .OnSingleSelectListener {
    final FindRoomActivity activity;

    FindRoomOptionSelectListener(FindRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String value) {
        activity.roommateSexText.setText(value);
        // Origin "2" runs validateForm and "1" runs validateSexAndRoommate. An empty or any other
        // origin only sets the text.
        if (!TextUtils.isEmpty(activity.originate)) {
            if (activity.originate.equals("2")) {
                activity.validateForm(true);
            } else if(activity.originate.equals("1")) {
                activity.validateSexAndRoommate(true);
            }
        }
    }
}
