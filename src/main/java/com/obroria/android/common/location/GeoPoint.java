package com.obroria.android.common.location;

import com.obroria.android.common.util.CityCodeUtil;

/**
 * One location fix: coordinates and the city it lies in (null when unknown).
 */
public class GeoPoint {
    private final double latitude;
    private final double longitude;
    private final String city;

    /**
     * city may be null when the fix has no city.
     */
    public GeoPoint(double latitude, double longitude, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * String.valueOf gives e.g. "39.9". Very small values come out in exponent form, e.g.
     * "1.0E-4".
     */
    public String getLat() {
        return String.valueOf(latitude);
    }

    public String getLng() {
        return String.valueOf(longitude);
    }

    /** The id of the fix's city among the server's cities, or "" when it is not one of them. */
    public String getCityId() {
        return CityCodeUtil.getCityCode(city);
    }
}
