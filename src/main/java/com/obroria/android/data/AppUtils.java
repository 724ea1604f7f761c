package com.obroria.android.data;

/**
 * Number helpers of the release forms.
 */
public class AppUtils {

    /** Rounds up to a whole hundred: 1 gives 100, 3000 stays 3000, 3001 gives 3100. */
    public static int roundUpToHundred(int value) {
        return (value + 99) / 100 * 100;
    }
}
