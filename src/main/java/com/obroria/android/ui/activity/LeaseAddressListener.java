/*
 * Puts the value picked in the wheel picker into towardsTv, then revalidates the form through
 * validateInput(true).
 */
package com.obroria.android.ui.activity;

import com.obroria.android.ui.dialog.WheelPickerDialog;

class LeaseAddressListener implements WheelPickerDialog.OnSingleSelectListener {
    final LeaseActivity activity;

    @Override
    public void onSelected(String text) {
        activity.towardsTv.setText(text);
        activity.validateInput(true);
    }

    LeaseAddressListener(LeaseActivity activity) {
        this.activity = activity;
    }
}
