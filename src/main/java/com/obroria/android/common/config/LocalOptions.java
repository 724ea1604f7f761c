package com.obroria.android.common.config;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

/**
 * The device's own place (current*, located*, location*: city, code and coordinates) and the
 * option sets the server sent, read from DbManager's Option rows. The content of a row is the
 * server's whole reply for that type, e.g. {"state":0,"options":{...}}.
 */
public class LocalOptions {
    public static String defaultCityName = "北京";

    public static String currentCity;
    public static String currentLat;
    public static String currentLng;
    public static String latitude;
    public static String longitude;
    public static String locatedCityName;
    public static String locatedCityCode;
    public static String locatedLatitude;
    public static String locatedLongitude;
    public static String locationCity;
    public static String locationCityCode;
    public static String locationLatitude;
    public static String locationLongitude;

    /** Parsed option sets by name; cleared when the server's options may have changed. */
    public static final Map<String, Object> optionCache = new HashMap<String, Object>();

    /** The stored content for filterName, or null. */
    static String readOption(String filterName) {
        Cursor cursor = DbManager.get().getSQLiteOpenHelper().getReadableDatabase()
                .rawQuery("SELECT content FROM Option WHERE filterName=?", new String[]{filterName});
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** The "options" set: {"options":{"age":[{"value"}],"price":[{"value"}],...}}. */
    public static String getOptions() {
        return readOption("options");
    }

    /** The upload address the server named in its config (upload_server). */
    public static String getUploadServer() {
        return readOption("upload_server");
    }
}
