/*
 * Checks a date picked in the birthday dialog for the check-in time. The date must fall after
 * yesterday and before one year from now. A valid date fills checkInTimeTv and closes and clears
 * the picker; any other date shows a toast and leaves the picker open.
 */
package com.obroria.android.ui.activity;

import java.util.Calendar;

import com.obroria.android.common.util.CityCodeUtil;
import com.obroria.android.ui.dialog.BirthdayDialog;

class LeaseDatePickListener implements BirthdayDialog.DateSelectCallback {
    final LeaseActivity activity;

    @Override
    public void onDateSelected(String year, String month, String date) {

        try {
            // Each part loses its last character before parsing, so "12月" becomes "12". An empty
            // or non-numeric part throws, and the catch ignores the pick silently.
            year = year.substring(0, year.length() - 1);
            month = month.substring(0, month.length() - 1);
            date = date.substring(0, date.length() - 1);

            // 从今天起，一年以内
            Calendar now = Calendar.getInstance();
            // now is moved back one day so that today passes after(now); max is exactly one year
            // ahead, and before(max) excludes that boundary.
            now.add(Calendar.DAY_OF_MONTH, -1);
            Calendar max = Calendar.getInstance();
            max.add(Calendar.YEAR, 1);
            Calendar date2 = Calendar.getInstance();
            date2.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(date));
            if (date2.after(now) && date2.before(max)) {
                activity.checkInTimeTv.setText(year + "-" + month + "-" + date);
                activity.birthdayPicker.close();
                activity.birthdayPicker = null;
            } else {
                CityCodeUtil.showToast("可入住时间只能选择一年之内哦!");
            }

            // The form is revalidated after both accepted and rejected picks.
            activity.validateInput(true);
        } catch (Exception ex) {

        }
    }

    LeaseDatePickListener(LeaseActivity activity) {
        this.activity = activity;
    }
}
