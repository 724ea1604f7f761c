package com.obroria.android.helper;

/**
 * Image addresses as the loader needs them.
 */
public class ImageUrlHelper {
    /** A scheme-relative address ("//host/a.jpg") gets http. */
    public static String formatUrl(String url) {
        // Anything else, null included, is returned unchanged. Only http is ever added.
        return url != null && url.startsWith("//") ? "http:" + url : url;
    }
}
