/*
 * Puts the industry chosen in the wheel picker into the room industry label, then rebuilds the
 * filter summary from the room filter text.
 */
package com.obroria.android.ui.activity;

import com.obroria.android.ui.dialog.WheelPickerDialog;

class HomeMapSearchListener implements WheelPickerDialog.OnSingleSelectListener {
    final HomeMapActivity activity;

    @Override
    public void onSelected(String text) {
        activity.roomIndustryText.setText(text);
        activity.filterValueText.setText(activity.buildRoomFilterText());
    }

    HomeMapSearchListener(HomeMapActivity activity) {
        this.activity = activity;
    }
}
