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

    /** The array named type in the stored set of that name, e.g. {"citys":[...]}; empty if none. */
    static org.json.JSONArray readArray(String type) {
        try {
            String content = readOption(type);
            if (content != null) {
                org.json.JSONArray array = new org.json.JSONObject(content).optJSONArray(type);
                if (array != null) {
                    return array;
                }
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return new org.json.JSONArray();
    }

    /**
     * The server's cities: code = name ("北京"), title = compare_name ("北京市"), detail = id,
     * subtitle = latitude, iconUrl = longitude.
     */
    public static java.util.ArrayList<com.obroria.android.model.ExtraInfo> getCitys() {
        java.util.ArrayList<com.obroria.android.model.ExtraInfo> list = new java.util.ArrayList<com.obroria.android.model.ExtraInfo>();
        org.json.JSONArray array = readArray("citys");
        for (int i = 0; i < array.length(); i++) {
            org.json.JSONObject o = array.optJSONObject(i);
            com.obroria.android.model.ExtraInfo info = new com.obroria.android.model.ExtraInfo();
            info.code = o.optString("name");
            info.title = o.optString("compare_name");
            info.detail = o.optString("id");
            info.subtitle = o.optString("lat");
            info.iconUrl = o.optString("lng");
            list.add(info);
        }
        return list;
    }

    /** The server's industries: name = id, value = the shown text. */
    public static java.util.List<com.obroria.android.model.NamedValue> getIndustries() {
        java.util.List<com.obroria.android.model.NamedValue> list = new java.util.ArrayList<com.obroria.android.model.NamedValue>();
        org.json.JSONArray array = readArray("industry");
        for (int i = 0; i < array.length(); i++) {
            com.obroria.android.model.NamedValue value = new com.obroria.android.model.NamedValue();
            value.name = array.optJSONObject(i).optString("name");
            value.value = array.optJSONObject(i).optString("value");
            list.add(value);
        }
        return list;
    }

    /** The server's activities (the home page's event icon): title, summary, link. */
    public static java.util.ArrayList<com.obroria.android.model.Reference2> getActivities() {
        java.util.ArrayList<com.obroria.android.model.Reference2> list = new java.util.ArrayList<com.obroria.android.model.Reference2>();
        org.json.JSONArray array = readArray("activity");
        for (int i = 0; i < array.length(); i++) {
            com.obroria.android.model.Reference2 item = new com.obroria.android.model.Reference2();
            item.title = array.optJSONObject(i).optString("title");
            item.summary = array.optJSONObject(i).optString("summary");
            item.link = array.optJSONObject(i).optString("link");
            list.add(item);
        }
        return list;
    }

    /** The shown text of an industry id, or "" when unknown. */
    public static String getIndustryName(String id) {
        for (com.obroria.android.model.NamedValue industry : getIndustries()) {
            if (industry.name.equals(id)) {
                return industry.value;
            }
        }
        return "";
    }
}
