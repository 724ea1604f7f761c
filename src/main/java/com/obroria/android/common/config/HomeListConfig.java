package com.obroria.android.common.config;

/**
 * The home list's state: the chosen city, the list tab, and the filter choices of the two lists
 * (house and roommate; codes "0" and empty names mean no filter). Also the login token and the
 * header sent when the chosen city is not the device's own.
 */
public class HomeListConfig {
    private static HomeListConfig instance;

    public static String token;
    /**
     * Sent with headerValue only when the chosen city differs from the device's own.
     */
    public static String headerName = "City-Id";
    public static String headerValue;

    public static String cityName;
    public static String cityCode;
    public static String lastCityName;
    public static String compareName;
    public static String latitude;
    public static String longitude;
    public static String homeTab;
    public static String cityLng;
    public static String cityLat;

    public static String houseRegion;
    public static String houseSubRegion;
    public static String houseRent;
    public static String houseRentType;
    public static String houseRoomType;
    public static String houseSex;
    public static String houseSort;
    public static String houseArea;
    public static String housePriceMin;
    public static String housePriceMax;

    public static String roommateRegion;
    public static String roommateSubRegion;
    public static String roommateRent;
    public static String roommateAge;
    public static String roommateSex;
    public static String roommateGender;
    public static String roommateIndustry;
    public static String roommateSort;
    public static String roommateArea;
    public static String roommatePriceMin;
    public static String roommatePriceMax;

    static {
        // Runs at class load, so the filter fields are set before their first read.
        init();
    }

    /**
     * The instance carries no state; every field is static.
     */
    public static synchronized HomeListConfig getInstance() {
        if (instance == null) {
            instance = new HomeListConfig();
        }
        return instance;
    }

    /** Back to no filter on either list, first tab. */
    public static void init() {
        // "0" is the first tab.
        homeTab = "0";
        // The last city survives init. It is only defaulted to "" the first time.
        if (lastCityName == null) {
            lastCityName = "";
        }
        // init leaves houseRentType, houseSort, houseArea, the price bounds, roommateGender,
        // roommateSort and roommateArea untouched. They stay null until set elsewhere.
        houseRegion = "";
        houseSubRegion = "";
        houseRent = "0";
        houseRoomType = "0";
        houseSex = "0";
        roommateRegion = "";
        roommateSubRegion = "";
        roommateRent = "0";
        roommateAge = "0";
        roommateSex = "0";
        roommateIndustry = "0";
    }
}
