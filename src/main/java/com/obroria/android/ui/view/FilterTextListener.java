/*
 * Writes the industry chosen in a wheel picker into the roommate industry label, then recomputes
 * the roommate filter result.
 */
package com.obroria.android.ui.view;

import com.obroria.android.ui.dialog.WheelPickerDialog;

class FilterTextListener implements WheelPickerDialog.OnSingleSelectListener {
    final FilterLayout layout;

    FilterTextListener(FilterLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onSelected(String item) {
        layout.roommateIndustryText.setText(item);
        layout.updateRoommateResult();
    }


}
