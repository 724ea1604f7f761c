/*
 * When the month wheel stops scrolling, calls the birthday dialog's updateDays with the selected
 * year and the month and day wheels.
 */
package com.obroria.android.ui.dialog;

import com.obroria.android.ui.view.wheelview.OnWheelChangedListener;
import com.obroria.android.ui.view.wheelview.WheelView;

class MonthWheelListener implements OnWheelChangedListener {
    final BirthdayDialog owner;

    MonthWheelListener(BirthdayDialog birthdayDialog) {
        owner = birthdayDialog;
    }

    @Override
    public void onScrollingStarted(WheelView wheelView) {

    }

    @Override
    public void onScrollingFinished(WheelView wheelView) {
        String year = owner.years[owner.yearWheel.getCurrentItem()];
        // The year is parsed from the first four characters of the selected entry, e.g. an entry
        // starting "1990" gives 1990; a shorter or non-numeric entry throws.
        owner.updateDays(Integer.parseInt(year.substring(0, 4)), owner.monthWheel, owner.dayWheel);
    }

    @Override
    public void onChanged(WheelView wheelView) {

    }
}
