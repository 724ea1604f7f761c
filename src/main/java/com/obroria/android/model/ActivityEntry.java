package com.obroria.android.model;

/**
 * An activity of the server's "activity" set (the home page's event icon): link, summary, title.
 */
public class ActivityEntry {
    /**
     * All three fields are plain strings, and each starts as null.
     */
    public String link;
    public String summary;
    public String title;
}
