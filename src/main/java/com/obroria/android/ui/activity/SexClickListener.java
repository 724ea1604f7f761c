/*
 * Opens a two-entry gender wheel picker, with 男 at index 0 and 女 at index 1. It pre-selects the
 * entry equal to the current gender text and sends the pick to SexChosenListener.
 */
package com.obroria.android.ui.activity;

import android.view.View;

import com.obroria.android.common.util.StringUtils;
import com.obroria.android.ui.dialog.WheelPickerDialog;

class SexClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    SexClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String genderSel = activity.genderText.getText().toString();
        // Empty text or any other value leaves the index at -1, so no entry is pre-selected.
        int currIdx = -1;
        if (!StringUtils.isEmpty(genderSel)) {
            if (genderSel.equals("男")) {
                currIdx = 0;
            } else if (genderSel.equals("女")) {
                currIdx = 1;
            }

        }
        WheelPickerDialog dialog = new WheelPickerDialog(activity, null, null,
                new String[]{"男", "女"}, new SexChosenListener(this), currIdx);
        dialog.show();
    }
}
