package com.obroria.android.model;

/**
 * A wanted place {lng, lat, address, xiaoqu id}; every field starts as null.
 */
public class LocationItem {
    public String xiaoquId;
    /**
     * The coordinates are strings and must be parsed before any arithmetic.
     */
    public String lng;
    public String lat;
    public String address;
}
