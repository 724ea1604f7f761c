package com.obroria.android.model;

/**
 * One address suggestion: a named place with its position and the city, district and business
 * area it lies in.
 */
public class PlaceSuggestion {
    public String name;
    /**
     * The coordinates are strings, as in the other location models.
     */
    public String lat;
    public String lng;
    public String uid;
    public String city;
    public String district;
    public String business;
    public String cityId;
}
