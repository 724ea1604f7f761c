/*
 * Builds a dialog anchored to the bottom of the screen, with three wheels for year, month and day
 * labels, and keeps the day wheel's length in step with the picked year and month. The constructor
 * fills the year and month arrays, clamps the starting indexes and calls updateDays before placing
 * the day wheel, because days only exists once updateDays has run. The scroll and confirm
 * listeners receive this object and read its package-visible wheels and arrays. setType must come
 * before showBirthdayDialog, which sets the title from it on each call.
 */
package com.obroria.android.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.android.ui.adapter.ArrayWheelAdapter;
import com.obroria.android.ui.view.wheelview.WheelView;

import java.util.Calendar;

/**
 * Bottom date picker with year, month and day wheels ("1995年", "3月", "15日"). Years run from
 * 1970 to next year, so a year index is the year minus 1970. Type 1 picks a check-in date,
 * otherwise a birthday. The picked values go to the callback on confirm; the caller closes it.
 */
public class BirthdayDialog {

    public interface DateSelectCallback {
        void onDateSelected(String year, String month, String day);
    }

    final DateSelectCallback callback;
    String[] years;
    String[] months;
    /**
     * Rebuilt by every updateDays call, so its length is always the day count of the current
     * month; the day index clamps read it.
     */
    String[] days;
    WheelView yearWheel;
    WheelView monthWheel;
    WheelView dayWheel;
    private Dialog dialog;
    private TextView titleView;
    private int type;

    public BirthdayDialog(Context context, DateSelectCallback callback, int yearIndex, int monthIndex, int dayIndex) {
        this.callback = callback;
        int lastYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        years = new String[lastYear - 1970 + 1];
        for (int i = 0; i < years.length; i++) {
            years[i] = (1970 + i) + "年";
        }
        months = new String[12];
        for (int i = 0; i < 12; i++) {
            months[i] = (i + 1) + "月";
        }
        dialog = new Dialog(context, R.style.Dialog_Custom);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_three_wheelview, null);
        dialog.setContentView(view);
        titleView = (TextView) view.findViewById(R.id.titleTv);
        yearWheel = (WheelView) view.findViewById(R.id.firstWv);
        monthWheel = (WheelView) view.findViewById(R.id.secondWv);
        dayWheel = (WheelView) view.findViewById(R.id.thridWv);
        yearWheel.setAdapter(new ArrayWheelAdapter<String>(years));
        monthWheel.setAdapter(new ArrayWheelAdapter<String>(months));
        // Out-of-range indexes are pulled into the arrays, e.g. a month index of 14 becomes 11 and
        // -3 becomes 0, so setCurrentItem always gets an existing item.
        yearWheel.setCurrentItem(Math.max(0, Math.min(yearIndex, years.length - 1)));
        monthWheel.setCurrentItem(Math.max(0, Math.min(monthIndex, 11)));
        // The first four characters of a year label are its digits, e.g. "1995年" parses to 1995,
        // which updateDays needs to count February's days.
        updateDays(Integer.parseInt(years[yearWheel.getCurrentItem()].substring(0, 4)), monthWheel, dayWheel);
        dayWheel.setCurrentItem(Math.max(0, Math.min(dayIndex, days.length - 1)));
        yearWheel.addScrollListener(new YearWheelChangeListener(this));
        monthWheel.addScrollListener(new MonthWheelListener(this));
        dayWheel.addScrollListener(new IdleWheelListener(this));
        view.findViewById(R.id.sureTv).setOnClickListener(new BirthdayConfirmListener(this));
        Window window = dialog.getWindow();
        // Sizes the window to the full display width. The context must be an Activity, because the
        // cast fails otherwise.
        window.getAttributes().width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        window.setAttributes(window.getAttributes());
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_bottom_to_up_style);
    }

    public BirthdayDialog(Context context, DateSelectCallback callback) {
        this(context, callback, 0, 0, 0);
    }

    /** Puts the wheels on this year (e.g. 1995), month index and day index (ProfileActivity). */
    public void setDate(int year, int monthIndex, int dayIndex) {
        // The year arrives as a calendar year and is turned into an index here, e.g. 1995 gives
        // 25; years before 1970 land on index 0.
        yearWheel.setCurrentItem(Math.max(0, Math.min(year - 1970, years.length - 1)));
        monthWheel.setCurrentItem(Math.max(0, Math.min(monthIndex, 11)));
        updateDays(Integer.parseInt(years[yearWheel.getCurrentItem()].substring(0, 4)), monthWheel, dayWheel);
        dayWheel.setCurrentItem(Math.max(0, Math.min(dayIndex, days.length - 1)));
    }

    public void setType(int type) {
        this.type = type;
    }

    /** Refills the day wheel with the days of the month picked on monthWheel in year. */
    void updateDays(int year, WheelView monthWheel, WheelView dayWheel) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months count from 0, matching the month wheel's index. So index 1 with year
        // 1996 gives February 1996, whose actual maximum is 29.
        calendar.set(year, monthWheel.getCurrentItem(), 1);
        int count = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // On the constructor's first call the day wheel has no adapter yet, so the kept day index
        // starts at 0.
        int current = dayWheel.getAdapter() == null ? 0 : dayWheel.getCurrentItem();
        days = new String[count];
        for (int i = 0; i < count; i++) {
            days[i] = (i + 1) + "日";
        }
        dayWheel.setAdapter(new ArrayWheelAdapter<String>(days));
        // The previous day index is kept but clamped to the new month, e.g. day 31 (index 30)
        // moving to a 28-day February becomes index 27.
        dayWheel.setCurrentItem(Math.min(current, count - 1));
    }

    public void showBirthdayDialog() {
        titleView.setText(type == 1 ? "入住时间" : "出生日期");
        // The guard keeps a second call from showing a dialog that is already up, while the title
        // above is still refreshed.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void close() {
        dialog.dismiss();
    }
}
