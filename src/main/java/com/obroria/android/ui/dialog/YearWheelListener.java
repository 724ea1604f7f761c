/*
 * When the year wheel stops scrolling, calls the birthday dialog's updateDays with the newly
 * selected year and the month and day wheels.
 */
package com.obroria.android.ui.dialog;

import com.obroria.android.ui.view.wheelview.OnWheelChangedListener;
import com.obroria.android.ui.view.wheelview.WheelView;

class YearWheelListener implements OnWheelChangedListener {
    final BirthdayDialog owner;

    YearWheelListener(BirthdayDialog birthdayDialog) {
        owner = birthdayDialog;
    }

    @Override
    public void onScrollingStarted(WheelView wheelView) {

    }

    @Override
    public void onScrollingFinished(WheelView wheelView) {
        // The year is parsed from the first four characters of the selected entry, so an entry
        // shorter than four characters or not starting with digits throws.
        String year = owner.years[owner.yearWheel.getCurrentItem()];
        owner.updateDays(Integer.parseInt(year.substring(0, 4)), owner.monthWheel, owner.dayWheel);
    }

    @Override
    public void onChanged(WheelView wheelView) {

    }
}
