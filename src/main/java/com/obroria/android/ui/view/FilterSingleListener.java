/*
 * Writes the rent option chosen in a wheel picker into the house rent label in mode 0, or into the
 * roommate rent label in mode 1, then recomputes that filter's result; other modes change nothing.
 */
package com.obroria.android.ui.view;

import com.obroria.android.ui.dialog.WheelPickerDialog;

class FilterSingleListener implements WheelPickerDialog.OnSingleSelectListener {
    final int mode;
    final FilterLayout layout;

    FilterSingleListener(FilterLayout layout, int mode) {
        this.layout = layout;
        this.mode = mode;
    }

    @Override
    public void onSelected(String item) {
        if (mode == 0) {
            layout.houseRentText.setText(item);
            layout.updateHouseResult();
            return;
        }

        if (mode == 1) {
            layout.roommateRentText.setText(item);
            layout.updateRoommateResult();
            return;
        }

    }

}
