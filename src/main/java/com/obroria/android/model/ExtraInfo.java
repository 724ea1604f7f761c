package com.obroria.android.model;

/**
 * Plain holder of display strings; every field starts as null.
 */
public class ExtraInfo {

    public String code;
    public String title;
    public String subtitle;
    public String iconUrl;
    public String detail;
}
