package com.obroria.android.model;

/**
 * Administrative levels are held as separate plain strings.
 */
public class Region {
    public String province;
    public String city;
    public String district;
}
