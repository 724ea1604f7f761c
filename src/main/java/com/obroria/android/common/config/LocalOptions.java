package com.obroria.android.common.config;

import android.database.Cursor;

import com.obroria.R;
import com.obroria.android.model.CityOption;
import com.obroria.android.model.KeyValue;
import com.obroria.android.model.OrientationOption;
import com.obroria.android.model.NamedValue;
import com.obroria.android.model.ConstellationOption;
import com.obroria.android.model.ActivityEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
        // Each call opens the readable database and runs one query. Nothing is cached here. The
        // name is bound as a parameter.
        Cursor cursor = DbManager.get().getSQLiteOpenHelper().getReadableDatabase()
                .rawQuery("SELECT content FROM Option WHERE filterName=?", new String[]{filterName});
        try {
            // With no ORDER BY, SQLite decides which row is returned when several rows share a
            // filterName.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** Keeps the filter confirmed in AppConfig (region names and option codes) in the preferences. */
    public static void saveFilterConfig() {
        // The keys match the AppConfig field names. apply writes in the background, so the values
        // are not on disk yet when this returns.
        com.obroria.core.util.AppContext.context.getSharedPreferences("filter_config", android.content.Context.MODE_PRIVATE).edit()
                .putString("regionName", AppConfig.regionName).putString("subRegionName", AppConfig.subRegionName)
                .putString("houseRentCode", AppConfig.houseRentCode).putString("houseTypeCode", AppConfig.houseTypeCode)
                .putString("houseSexCode", AppConfig.houseSexCode).putString("roomRegionName", AppConfig.roomRegionName)
                .putString("roomSubRegionName", AppConfig.roomSubRegionName).putString("roomRentCode", AppConfig.roomRentCode)
                .putString("roomSexCode", AppConfig.roomSexCode).putString("roomAgeIndex", AppConfig.roomAgeIndex)
                .putString("roomIndustryCode", AppConfig.roomIndustryCode).apply();
    }

    /** The "options" set: {"options":{"age":[{"value"}],"price":[{"value"}],...}}. */
    public static String getOptions() {
        // The raw stored text, not parsed; null when the set was never stored.
        return readOption("options");
    }

    /** The upload address the server named in its config (upload_server). */
    public static String getUploadServer() {
        // Returns the row's content as stored, which is the server's whole reply for that type, or
        // null when there is none.
        return readOption("upload_server");
    }

    /** The array named type in the stored set of that name, e.g. {"citys":[...]}; empty if none. */
    static JSONArray readArray(String type) {
        // A missing row, a missing array or bad JSON all give an empty array, so callers' loops
        // run zero times.
        try {
            String content = readOption(type);
            if (content != null) {
                // The set's name is also the array's key in the reply, e.g. readArray("wo") reads
                // {"wo":[...]}.
                JSONArray array = new JSONObject(content).optJSONArray(type);
                if (array != null) {
                    return array;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONArray();
    }

    /**
     * The server's cities: name ("北京"), compare_name ("北京市"), id, latitude, longitude.
     */
    public static ArrayList<CityOption> getCitys() {
        ArrayList<CityOption> list = new ArrayList<CityOption>();
        JSONArray array = readArray("citys");
        for (int i = 0; i < array.length(); i++) {
            // Each element must be a JSON object. A missing field becomes "".
            JSONObject o = array.optJSONObject(i);
            CityOption info = new CityOption();
            info.name = o.optString("name");
            info.compareName = o.optString("compare_name");
            info.id = o.optString("id");
            // Coordinates are kept as the text the server sent.
            info.lat = o.optString("lat");
            info.lng = o.optString("lng");
            list.add(info);
        }
        return list;
    }

    /** The server's industries: name = id, value = the shown text. */
    public static List<NamedValue> getIndustries() {
        List<NamedValue> list = new ArrayList<NamedValue>();
        JSONArray array = readArray("industry");
        for (int i = 0; i < array.length(); i++) {
            NamedValue value = new NamedValue();
            // Industries use the fields "name" (the id) and "value" (the text).
            value.name = array.optJSONObject(i).optString("name");
            value.value = array.optJSONObject(i).optString("value");
            list.add(value);
        }
        return list;
    }

    /** The server's activities (the home page's event icon): title, summary, link. */
    public static ArrayList<ActivityEntry> getActivities() {
        ArrayList<ActivityEntry> list = new ArrayList<ActivityEntry>();
        JSONArray array = readArray("activity");
        for (int i = 0; i < array.length(); i++) {
            ActivityEntry item = new ActivityEntry();
            item.title = array.optJSONObject(i).optString("title");
            item.summary = array.optJSONObject(i).optString("summary");
            item.link = array.optJSONObject(i).optString("link");
            list.add(item);
        }
        return list;
    }

    /** The icon of a skill id: the skill icon for a skill of the server's "skills" set, else none (0). */
    public static int getIconResource(String id) {
        // Reads and parses the set again on every call. Every known skill gets the same drawable.
        JSONArray array = readArray("skills");
        for (int i = 0; i < array.length(); i++) {
            if (array.optJSONObject(i).optString("id").equals(id)) {
                return R.drawable.ic_skill;
            }
        }
        // 0 is no resource.
        return 0;
    }

    /** The shown text of an industry id, or "" when unknown. */
    public static String getIndustryName(String id) {
        // Rebuilds the whole industry list, one database read, on every lookup.
        for (NamedValue industry : getIndustries()) {
            if (industry.name.equals(id)) {
                return industry.value;
            }
        }
        return "";
    }

    /** The server's room kinds ("wo"): key = code, value = the shown text (主卧). */
    public static ArrayList<KeyValue> getWoList() {
        ArrayList<KeyValue> list = new ArrayList<KeyValue>();
        JSONArray array = readArray("wo");
        for (int i = 0; i < array.length(); i++) {
            KeyValue item = new KeyValue();
            // Room kinds use the fields "key" and "value".
            item.key = array.optJSONObject(i).optString("key");
            item.value = array.optJSONObject(i).optString("value");
            list.add(item);
        }
        return list;
    }

    /** The server's orientations ("chaoxiang"): code = key, text = the shown value (南). */
    public static ArrayList<OrientationOption> getChaoxiangs() {
        ArrayList<OrientationOption> list = new ArrayList<OrientationOption>();
        JSONArray array = readArray("chaoxiang");
        for (int i = 0; i < array.length(); i++) {
            OrientationOption item = new OrientationOption();
            // Orientations carry the same "key"/"value" fields, stored as code and text.
            item.code = array.optJSONObject(i).optString("key");
            item.text = array.optJSONObject(i).optString("value");
            list.add(item);
        }
        return list;
    }

    /** The server's constellations ("xingzuo"): name = the shown text, id = the code. */
    public static ArrayList<ConstellationOption> getConstellations() {
        ArrayList<ConstellationOption> list = new ArrayList<ConstellationOption>();
        JSONArray array = readArray("xingzuo");
        for (int i = 0; i < array.length(); i++) {
            ConstellationOption item = new ConstellationOption();
            // Constellations use "code" and "text", unlike the key/value sets above.
            item.name = array.optJSONObject(i).optString("text");
            item.id = array.optJSONObject(i).optString("code");
            list.add(item);
        }
        return list;
    }

    /** The server's skills: name = id, value = the shown text. */
    public static List<NamedValue> getSkills() {
        List<NamedValue> list = new ArrayList<NamedValue>();
        JSONArray array = readArray("skills");
        for (int i = 0; i < array.length(); i++) {
            NamedValue value = new NamedValue();
            // Skills use "id" and "name". NamedValue.name holds the id and value holds the text.
            value.name = array.optJSONObject(i).optString("id");
            value.value = array.optJSONObject(i).optString("name");
            list.add(value);
        }
        return list;
    }
}
