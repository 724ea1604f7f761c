/*
 * Mirrors the budget seek bar into the rent text as it moves. Both touch callbacks do nothing.
 */
package com.obroria.android.ui.activity;

import android.widget.SeekBar;

import com.obroria.android.data.AppUtils;

class FindRoomBudgetSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final FindRoomActivity activity;

    FindRoomBudgetSeekBarListener(FindRoomActivity activity) {
        this.activity = activity;
    }

    @Override public void onProgressChanged(SeekBar seekBar, int progress,
        boolean fromUser) {
        // Above 5500 the text is fixed to "5500+" and at 0 it shows 面议. Any value from 1 to 5500
        // goes through AppUtils.roundUpToHundred.
        if (seekBar.getProgress() > 5500) {
            activity.rentText.setText("5500+");
        } else if (seekBar.getProgress() == 0) {
            activity.rentText.setText("面议");
        } else {
            activity.rentText.setText(String.valueOf(
                AppUtils.roundUpToHundred(progress)));
        }
    }

    @Override public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
