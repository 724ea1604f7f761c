/*
 * Opens a wheel picker over Constellations.CONSTELLATIONS, pre-selecting the entry equal to the
 * profile's current constellation text, and routes the pick to ConstellationChosenListener.
 */
package com.obroria.android.ui.activity;

import android.view.View;

import com.obroria.android.common.util.Constellations;
import com.obroria.android.common.util.StringUtils;
import com.obroria.android.ui.dialog.WheelPickerDialog;

class ConstellationClickListener implements View.OnClickListener {
    final ProfileActivity activity;
    ConstellationClickListener(ProfileActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String constellationSel = activity.constellationText.getText().toString();
        // The index stays -1 when the text is empty or matches no entry, so the picker gets no
        // matching index. The loop stops at the first equal entry.
        int currIdx = -1;
        if (!StringUtils.isEmpty(constellationSel)) {
            for (int i = 0; i < Constellations.CONSTELLATIONS.length; i++) {
                if (constellationSel.equals(Constellations.CONSTELLATIONS[i])) {
                    currIdx = i;
                    break;
                }
            }
        }

        WheelPickerDialog dialog = new WheelPickerDialog(activity, null, null,
                Constellations.CONSTELLATIONS, new ConstellationChosenListener(this), currIdx);
        dialog.show();
    }

}
