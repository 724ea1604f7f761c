package com.obroria.android.model;

/**
 * Link with a title and a summary, all plain strings.
 */
public class Reference2 {
    public String link;
    public String summary;
    public String title;
}
