package com.obroria.android.model;

/**
 * One city of the local city list (LocalOptions.getCitys); every field starts as null.
 */
public class CityOption {

    public String name;
    /**
     * getCityCode compares a name with both name and compareName, then returns id.
     */
    public String compareName;
    public String lat;
    public String lng;
    public String id;
}
