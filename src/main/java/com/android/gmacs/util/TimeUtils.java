/*
 * Formats message timestamps for display. Both public formatters use daysSince to pick a label:
 * the same day shows only hour and minute, one and two days back get the Chinese words for
 * yesterday and the day before, and older times show a date. formatDate renders each part with
 * SimpleDateFormat.
 */
package com.android.gmacs.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class TimeUtils {

    public static String formatMessageTime(long timestamp) {
        String day = "";
        String time = "";
        // Within the same month dayDiff is the calendar-day difference; otherwise it is a multiple
        // of 30, so the 360 cutoff separates earlier years (360 or more) from earlier months of
        // this year (at most 330).
        int dayDiff = daysSince(timestamp);
        if (dayDiff != 0) {
            if (dayDiff == 1) {
                day = "昨天";
            } else if (dayDiff == 2) {
                day = "前天";
            } else if (dayDiff < 360) {
                day = formatDate(timestamp, "MM-dd");
            } else {
                day = formatDate(timestamp, "yyyy-MM-dd");
            }
        }
        time = formatDate(timestamp, "HH:mm");

        return TextUtils.isEmpty(day) ? time : day + " " + time;


    }

    /**
     * Approximate days from timestamp to now using default-zone calendar fields: exact within a
     * month, 30 per month apart within a year, 360 per year apart otherwise. Today in March
     * against the 28th of February gives (2 - 1) * 30 = 30. Future timestamps give negative
     * values.
     */
    private static int daysSince(long timestamp) {
        Calendar calendarOther = Calendar.getInstance();
        int todayYear = calendarOther.get(Calendar.YEAR);
        int todayMonth = calendarOther.get(Calendar.MONTH);
        int todayDay = calendarOther.get(Calendar.DAY_OF_MONTH);
        calendarOther.setTimeInMillis(timestamp);
        int otherYear = calendarOther.get(Calendar.YEAR);
        int otherMonth = calendarOther.get(Calendar.MONTH);
        int otherDay = calendarOther.get(Calendar.DAY_OF_MONTH);
        calendarOther.setTimeInMillis(timestamp);
        calendarOther.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        if (otherYear == todayYear && otherMonth == todayMonth) {
            return todayDay - otherDay;
        } else if (otherYear == todayYear) {
            return (todayMonth - otherMonth) * 30;
        } else {
            return (todayYear - otherYear) * 12 * 30;
        }
    }

    private static String formatDate(long timestamp, String format) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return new SimpleDateFormat(format).format(calendar.getTime());
    }

    public static String formatChatTime(long timestamp) {
        int days = daysSince(timestamp);
        if (days == 0) {
            return formatDate(timestamp, "HH:mm");
        } else if (days == 1) {
            return "昨天 " + formatDate(timestamp, "HH:mm");
        } else if (days == 2) {
            return "前天 " + formatDate(timestamp, "HH:mm");
        } else {
            // Every count other than 0, 1 and 2, negative ones included, uses a two-digit year
            // with unpadded month and day.
            return formatDate(timestamp, "yy-M-d HH:mm");
        }
    }

}
