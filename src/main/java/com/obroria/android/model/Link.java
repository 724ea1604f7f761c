package com.obroria.android.model;

/**
 * URL with a display label.
 */
public class Link {
    public String url;
    public String label;
}
