/*
 * Takes the date picked in a BirthdayDialog and refuses ages under 16 with a toast. Otherwise it
 * writes the birthday as year-month-day and its zodiac sign into the form and closes the dialog.
 */
package com.obroria.android.ui.activity;

import com.obroria.android.common.util.CityCodeUtil;
import com.obroria.android.helper.UriPathUtils;
import com.obroria.android.ui.dialog.BirthdayDialog;
import com.obroria.core.util.DateUtil;

class FindRoomAgeSelectListener implements BirthdayDialog
    .DateSelectCallback {
    final FindRoomActivity activity;

    FindRoomAgeSelectListener(FindRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(String year, String month, String day) {
        try {
            // Each part loses its last character before it is parsed. A part that is empty or not
            // numeric throws, the catch below swallows it, and the form and the dialog are left as
            // they were.
            String sYear = year.substring(0, year.length() - 1);
            String sMonth = month.substring(0, month.length() - 1);
            String sDay = day.substring(0, day.length() - 1);
            // Only whole years are compared. A birth year 16 below the current year passes
            // whatever the month, while 15 below is refused and the dialog stays open.
            if (DateUtil.getCurrentYear() - Integer.parseInt(sYear) < 16) {
                CityCodeUtil.showToast("不能选择小于16岁的年龄哦");
            } else {

                activity.birthdayText.setText(year.substring(0, year.length() - 1)
                    + "-" + month.substring(0, month.length() - 1)
                    + "-" + day.substring(0, day.length() - 1));
                // The sign is computed from the month and the day strings without their suffix.
                activity.constellationText.setText(UriPathUtils.getZodiacSign(
                    Integer.parseInt(sMonth),
                    Integer.parseInt(sDay)));

                activity.birthdayDialog.close();
                activity.birthdayDialog = null;

            }

        } catch (Exception ignored) {

        }
    }
}
