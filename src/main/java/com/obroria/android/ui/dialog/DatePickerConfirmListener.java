/*
 * Confirm handler for BirthdayDialog: reads the year, month and day strings at each wheel's
 * current index, passes all three to the dialog's listener, then dismisses the dialog.
 */
package com.obroria.android.ui.dialog;

import android.view.View;

class DatePickerConfirmListener
        implements android.view.View.OnClickListener
{

	final BirthdayDialog owner;

	DatePickerConfirmListener(BirthdayDialog birthdaydialog)
	{
		owner = birthdaydialog;
	}

	@Override
	public void onClick(View view)
	{
		owner.listener.onSelected(owner.years[owner.yearWheel.getCurrentItem()], owner.months[owner.monthWheel.getCurrentItem()], owner.days[owner.dayWheel.getCurrentItem()]);
		owner.dialog.dismiss();
	}
}
