package com.obroria.android.common.config;

/**
 * App-wide settings: the server environment, the channel and customer ids, the chosen city and
 * the map screen's filter choices (codes "0" and empty names mean no filter).
 */
public class AppConfig {
    /** Which server set the app talks to; device ids are cached per environment. */
    public enum Environment {
        ONLINE, TEST
    }

    /**
     * ONLINE until changed, so device ids are cached under ONLINE by default.
     */
    public static Environment environment = Environment.ONLINE;
    /** The distribution channel (the "agency" of assets/agency.txt). */
    public static String apkChannel = "";
    public static String customerId = "";

    /**
     * This field and the others down to searchTriggered start null or false, and reset leaves them
     * as they are.
     */
    public static String city;
    public static String cityName;
    public static String compareName;
    public static String latitude;
    public static String longitude;
    public static String lastTab;
    public static boolean needRefresh;
    public static boolean searchTriggered;

    public static String regionName;
    public static String subRegionName;
    public static String houseRentCode;
    public static String houseTypeCode;
    public static String houseSexCode;
    public static String roomRegionName;
    public static String roomSubRegionName;
    public static String roomRentCode;
    public static String roomSexCode;
    public static String roomAgeIndex;
    public static String roomIndustryCode;

    static {
        // Runs at class load, so the filter fields are never null before their first use.
        reset();
    }

    /** Clears the filter choices. */
    public static void reset() {
        // Empty names and code "0" are the no-filter values that the rest of the app tests for.
        regionName = "";
        subRegionName = "";
        houseRentCode = "0";
        houseTypeCode = "0";
        houseSexCode = "0";
        roomRegionName = "";
        roomSubRegionName = "";
        roomRentCode = "0";
        roomSexCode = "0";
        roomAgeIndex = "0";
        roomIndustryCode = "0";
    }
}
