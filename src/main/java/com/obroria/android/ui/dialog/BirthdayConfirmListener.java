/*
 * Reports the birthday dialog's selection by indexing each wheel's current position into the
 * owner's years, months and days arrays; the dialog is not dismissed here.
 */
package com.obroria.android.ui.dialog;

import android.view.View;

class BirthdayConfirmListener implements View.OnClickListener {
    final BirthdayDialog owner;

    BirthdayConfirmListener(BirthdayDialog birthdayDialog) {
        owner = birthdayDialog;
    }

    @Override
    public void onClick(View v) {
        owner.callback.onDateSelected(owner.years[owner.yearWheel.getCurrentItem()], owner.months[owner.monthWheel.getCurrentItem()], owner.days[owner.dayWheel.getCurrentItem()]);
    }
}
