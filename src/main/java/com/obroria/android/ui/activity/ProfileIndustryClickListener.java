/*
 * Opens a wheel picker over the activity's industryNames, pre-selecting the name equal to the
 * current industry text, and sends the pick to ProfileIndustryChosenListener.
 */
package com.obroria.android.ui.activity;

import android.view.View;

import com.obroria.android.common.util.StringUtils;
import com.obroria.android.ui.dialog.WheelPickerDialog;

class ProfileIndustryClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    ProfileIndustryClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String constellationSel = activity.industryText.getText().toString();
        // The index stays -1 when the text is empty or matches no name. Otherwise the first equal
        // name sets it.
        int currIdx = -1;
        if (!StringUtils.isEmpty(constellationSel)) {
            for (int i = 0; i < activity.industryNames.length; i++) {
                if (constellationSel.equals(activity.industryNames[i])) {
                    currIdx = i;
                    break;
                }
            }
        }

        WheelPickerDialog dialog = new WheelPickerDialog(activity, null, null,
                activity.industryNames, new ProfileIndustryChosenListener(this), currIdx);
        dialog.show();
    }
}
