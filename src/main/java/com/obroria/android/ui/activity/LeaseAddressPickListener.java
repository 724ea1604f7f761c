/*
 * Stores the three picked values on the activity as room count, hall count and room kind, then
 * revalidates the form.
 */
package com.obroria.android.ui.activity;

import com.obroria.android.ui.dialog.WheelPickerDialog;

class LeaseAddressPickListener implements WheelPickerDialog.OnTripleSelectListener {
    final LeaseActivity activity;

    @Override
    public void onSelected(String text1, String text2, String text3) {
        activity.roomCount = text1;
        activity.hallCount = text2;
        activity.roomKind = text3;
        // The label joins the first two values directly and adds a space before the third, so "a",
        // "b" and "c" show "ab c".
        activity.houseTypeTv.setText(text1 + text2 + " " + text3);
        activity.validateInput(true);
    }

    LeaseAddressPickListener(LeaseActivity activity) {
        this.activity = activity;
    } 
}
