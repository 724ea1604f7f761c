package com.obroria.android.model;

import java.util.List;

/**
 * A reverse-geocoded place: its position, community (xiaoqu) id, address parts and the points of
 * interest around it.
 */
public class GeocodedPlace {
    /**
     * Coordinates are kept as strings, as in the other location models.
     */
    public String lng;
    public String lat;
    public String xiaoquId;
    public String formattedAddress;
    public String business;
    public String city;
    public String country;
    public String direction;
    public String distance;
    public String province;
    public String street;
    public String streetNumber;
    public String countryCode;
    /**
     * pois and poiRegions start as null, not empty, so check them before iterating.
     */
    public List<Poi> pois;
    /**
     * The regions are Labels, not Pois.
     */
    public List<Label> poiRegions;
    public String sematicDescription;
    public String cityCode;
}
