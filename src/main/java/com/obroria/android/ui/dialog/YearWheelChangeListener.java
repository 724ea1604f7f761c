/*
 * When a wheel finishes scrolling, it recomputes BirthdayDialog's days by passing the selected
 * year's integer and the month and day wheels to updateDays.
 */
package com.obroria.android.ui.dialog;

import com.obroria.android.ui.view.wheelview.OnWheelChangedListener;
import com.obroria.android.ui.view.wheelview.WheelView;

class YearWheelChangeListener
        implements OnWheelChangedListener
{

	final BirthdayDialog owner;

	YearWheelChangeListener(BirthdayDialog birthdaydialog)
	{
		owner = birthdaydialog;
	}

	@Override
	public void onScrollingStarted(WheelView wheelview)
	{
	}

	@Override
	public void onScrollingFinished(WheelView wheelview)
	{
		String currentYear = owner.years[owner.yearWheel.getCurrentItem()];
		// Example: an entry starting with 1990 yields 1990; a shorter entry or a non-digit prefix
		// throws, and nothing here catches it.
		owner.updateDays(Integer.parseInt(currentYear.substring(0,4)), owner.monthWheel, owner.dayWheel);
	}

	@Override
	public void onChanged(WheelView wheelview)
	{
	}
}
