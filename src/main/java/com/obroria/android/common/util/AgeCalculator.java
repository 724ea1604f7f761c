/*
 * Subtracts the birth year from the current year, taking one off while this year's birthday is
 * still ahead, so the result counts only completed years.
 */
package com.obroria.android.common.util;

import java.util.Calendar;

/**
 * Age in whole years from a birthday written "yyyy-MM-dd" (or "yyyy-M-d"); 0 when it cannot be read.
 */
public class AgeCalculator {
    public static int calculate(String birthday) {
        try {
            String[] parts = birthday.trim().split("-");
            int year = Integer.parseInt(parts[0]);
            int month = parts.length > 1 ? Integer.parseInt(parts[1]) : 1;
            int day = parts.length > 2 ? Integer.parseInt(parts[2]) : 1;
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - year;
            int nowMonth = now.get(Calendar.MONTH) + 1;
            // Example: born month 8 day 15 and today is month 8 day 14; the months match and 14 <
            // 15, so the year difference drops by one.
            if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
                age--;
            }
            // A birthday in the future gives a negative age, which is clamped to 0.
            return Math.max(age, 0);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
