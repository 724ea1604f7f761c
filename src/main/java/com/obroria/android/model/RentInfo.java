package com.obroria.android.model;

/**
 * One post as a user's page lists it: a room on offer (rent_type "1", with its layout) or a room
 * wanted ("2").
 */
public class RentInfo {
    public String rentId;
    /**
     * rentType is compared as the text "1" or "2", not as a number.
     */
    public String rentType;
    public String address;
    public String imagesCount;
    public String lookNum;
    public String commentNum;
    public String price;
    public String shiTing;
    public String wo;
    public String url;
}
