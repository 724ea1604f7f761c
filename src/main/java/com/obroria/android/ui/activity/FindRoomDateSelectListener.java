/*
 * Accepts a check-in date from a BirthdayDialog only if it falls after yesterday and before one
 * year from now. An accepted date is written as year-month-day and the dialog is closed; any other
 * date gets a toast.
 */
package com.obroria.android.ui.activity;

import java.util.Calendar;

import com.obroria.android.common.util.CityCodeUtil;
import com.obroria.android.ui.dialog.BirthdayDialog;

class FindRoomDateSelectListener implements BirthdayDialog
    .DateSelectCallback {
    final FindRoomActivity activity;

    FindRoomDateSelectListener(FindRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(String year, String month, String day) {
        try {
            String sYear = year.substring(0, year.length() - 1);
            String sMonth = month.substring(0, month.length() - 1);
            String sDay = day.substring(0, day.length() - 1);

            // Calendar.getInstance gives the current time of day, and set() below changes only the
            // date fields. Picking today's date therefore lands after the bound of now minus one
            // day.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            Calendar yearCalendar = Calendar.getInstance();
            yearCalendar.add(Calendar.YEAR, 1);
            Calendar calendar2 = Calendar.getInstance();
            // Calendar months start at zero, hence the minus one. A lenient Calendar rolls an
            // out-of-range day over into the next month.
            calendar2.set(Integer.parseInt(sYear), Integer.parseInt(sMonth) - 1,
                Integer.parseInt(sDay));

            if (calendar2.after(calendar) && calendar2.before(yearCalendar)) {
                activity.checkInTimeText.setText(year.substring(0, year.length()
                    - 1)
                    + "-"
                    + month.substring(0, month.length() - 1)
                    + "-"
                    + day.substring(0, day.length() - 1));
                activity.checkInTimeDialog.close();
                activity.checkInTimeDialog = null;
            } else {
                CityCodeUtil.showToast("可入住时间只能选择一年之内哦!");
            }

            // This also runs after a refused date, so the form is validated again in both cases.
            activity.validateForm(true);

        } catch (Exception ignored) {

        }
    }
}
