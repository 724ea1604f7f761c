/*
 * Applies a single rent choice from the wheel picker to the home map filter. Type 1 updates the
 * house rent label and houseRentCode, and type 2 updates the room rent label and roomRentCode.
 * Each then rebuilds the summary text; any other type does nothing.
 */
package com.obroria.android.ui.activity;

import com.obroria.android.ui.dialog.WheelPickerDialog;

class HomeMapFilterSelectListener implements WheelPickerDialog.OnSingleSelectListener {
    final int type;
    final HomeMapActivity activity;

    @Override
    public void onSelected(String text) {
        if (type == 1) {
            activity.houseRentText.setText(text);
            // The code is the index that findRentIndex returns for the chosen text, kept in a
            // static so it outlives this activity instance.
            HomeMapActivity.houseRentCode = activity.findRentIndex(text);
            activity.filterValueText.setText(activity.buildHouseFilterText());
        } else if (type == 2) {
            activity.roomRentText.setText(text);
            HomeMapActivity.roomRentCode = activity.findRentIndex(text);
            activity.filterValueText.setText(activity.buildRoomFilterText());
        }
    }

    HomeMapFilterSelectListener(HomeMapActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }
}
