/*
 * Handles a date chosen in the birthday dialog. Each part arrives with a one-character suffix,
 * which is stripped to build a hyphen-joined date. If AgeCalculator gives an age of at least 16,
 * the birthday text, the birthdate and the zodiac sign text are updated and the dialog closes.
 * Otherwise a toast shows the age notice and the dialog stays open.
 */
package com.obroria.android.ui.activity;

import com.obroria.R;
import com.obroria.android.common.util.AgeCalculator;
import com.obroria.android.helper.UriPathUtils;
import com.obroria.android.ui.util.ToastUtil;
import com.obroria.android.ui.dialog.BirthdayDialog;

class BirthdayPickedListener implements BirthdayDialog.DateSelectCallback {
    final BirthdayClickListener listener;
    /**
     * Set by BirthdayClickListener right after the dialog is built. It must be set before any
     * pick, because a valid date calls close() on it.
     */
    BirthdayDialog dialog;

    BirthdayPickedListener(BirthdayClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDateSelected(final String y, final String m, final String d) {
        String name = y + m + d;
        // For example, "1990年", "5月" and "12日" become 1990-5-12, while the display text keeps the
        // suffixes.
        String date = y.substring(0, y.length() - 1) + "-" + m.substring(0, m.length() - 1) + "-" + d.substring(0, d.length() - 1);
        if (AgeCalculator.calculate(date) >= 16) {
            listener.activity.birthdayText.setText(name);
            listener.activity.birthdate = date;
            listener.activity.constellationText.setText(UriPathUtils.getZodiacSign(Integer.parseInt(m.substring(0, m.length() - 1)),
                    Integer.parseInt(d.substring(0, d.length() - 1))));
            dialog.close();
        } else
            ToastUtil.showToast(listener.activity, listener.activity.getString(R.string.age_notice));
    }
}
