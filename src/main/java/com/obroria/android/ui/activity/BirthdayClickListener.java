/*
 * Opens the birthday dialog for ProfileActivity with a date read from the current birthday text.
 * It also links a BirthdayPickedListener to the dialog so that a valid pick can close it.
 */
package com.obroria.android.ui.activity;

import android.view.View;

import com.obroria.android.common.util.StringUtils;
import com.obroria.android.ui.dialog.BirthdayDialog;

class BirthdayClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    BirthdayClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BirthdayPickedListener picked = new BirthdayPickedListener(this);
        BirthdayDialog birthdayDialog = new BirthdayDialog(activity, picked);
        // The dialog is set on the listener after construction because the listener has to exist
        // before the dialog that takes it.
        picked.dialog = birthdayDialog;
        String dateStr = activity.birthdayText.getText().toString();
        if (!StringUtils.isEmpty(dateStr)) {
            // The text is split at the 年 and 月 characters, and the final character is dropped for
            // the day. For example, 1990年5月12日 gives 1990, 5 and 12, and setDate then receives
            // 1990, 4 and 11.
            String year = dateStr.substring(0, dateStr.indexOf("年"));
            String month = dateStr.substring(dateStr.indexOf("年") + 1, dateStr.indexOf("月"));
            String day = dateStr.substring(dateStr.indexOf("月") + 1, dateStr.length() - 1);
            birthdayDialog.setDate(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day) - 1);
        } else birthdayDialog.setDate(1995, 0, 0);
        birthdayDialog.showBirthdayDialog();
    }
}
