package com.obroria.android.model;

/**
 * The home list search: page and list type (rentType 1 = has house, 2 = no house) and the filter
 * values HouseService sends. Empty values are not sent; "0" codes mean no filter.
 */
public class SearchParams {
    /** Who asks ("" for the home list); sent only when non-empty. */
    public String from = "";
    /**
     * page and rentType are ints, so they read 0 until set. The string filters start as null.
     */
    public int page;
    public int rentType;
    public String age;
    public String sex;
    public String lat;
    public String lng;
    /** District and street names of the region list (regionUrl), "不限" for none. */
    public String district;
    public String street;
    /** Index of the price option. */
    public String price;
    /** Index of the industry option. */
    public String industry;
    /** Number of rooms. */
    public String shi;
}
