package com.obroria.android.common.util;

import com.obroria.core.util.TextCodec;

/** String helpers. */
public class StringUtils {
    /** True for null and "". */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** A file name for a URL: the md5 of the URL, so every URL maps to one safe name. */
    public static String toFileName(String url) {
        // Equal URLs always give the same name.
        return TextCodec.md5(url);
    }

    /** The address of a w x h thumbnail of the image at url (the size as query values). */
    public static String buildThumbnailUrl(String url, int w, int h) {
        // This appends to an existing query. For example, "a.jpg?v=2" with 100 x 80 gives
        // "a.jpg?v=2&w=100&h=80". A null url throws.
        return url + (url.contains("?") ? "&" : "?") + "w=" + w + "&h=" + h;
    }
}
