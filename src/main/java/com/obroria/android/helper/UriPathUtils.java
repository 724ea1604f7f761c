package com.obroria.android.helper;

import android.content.Context;
import android.net.Uri;

import com.obroria.core.util.FileUtils;

/**
 * The local file behind a picked or captured image, and the zodiac sign of a birthday.
 */
public class UriPathUtils {

    /** The file path of a file:// uri, or of a media content uri; null if there is none. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        return FileUtils.getFilePathFromUri(uri);
    }

    private static final String[] SIGNS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座"};
    /** The first day of the next sign in each month (1-12). */
    private static final int[] CUSP = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /**
     * The month must be 1-12; any other value throws ArrayIndexOutOfBoundsException.
     */
    public static String getZodiacSign(int month, int day) {
        // Before the cusp day the sign is SIGNS[month - 1], and from that day on it is the next
        // one. Month 3 day 20 gives 双鱼座, while day 21 gives 白羊座. Month 12 day 22 wraps around to
        // index 0, 摩羯座.
        int index = day < CUSP[month - 1] ? month - 1 : month % 12;
        return SIGNS[index];
    }
}
