package com.obroria.android.model;

/**
 * A point of interest near a geocoded place; x is its longitude and y its latitude.
 */
public class Poi {
    public String addr;
    public String xiaoquId;
    public String cp;
    public String direction;
    public String distance;
    public String name;
    public String poiType;
    public String tag;
    public String tel;
    public String uid;
    public String zip;
    /**
     * Unlike GeocodedPlace, the position is held in x/y, not lng/lat, and both are strings.
     */
    public String x;
    public String y;
}
