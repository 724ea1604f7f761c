package com.obroria.android.common.config;

import java.util.HashMap;

/**
 * Constellation names by id, from the server's "xingzuo" option set ({code, text}); read on first
 * use.
 */
public class ConstellationMap {
    /** The user agreement page on the API server (set with the base, ApiUrls.setBase). */
    public static String agreementUrl;

    /**
     * Filled lazily under the map's lock, on the first get only. Before that, size, containsKey
     * and iteration see an empty map.
     */
    public static final HashMap<String, String> constellationNames = new HashMap<String, String>() {
        @Override
        public String get(Object key) {
            synchronized (this) {
                // If the stored set is missing or empty, the map stays empty, and every get reads
                // the database again.
                if (isEmpty()) {
                    org.json.JSONArray array = LocalOptions.readArray("xingzuo");
                    for (int i = 0; i < array.length(); i++) {
                        // Where two entries share a code, the later one wins.
                        put(array.optJSONObject(i).optString("code"), array.optJSONObject(i).optString("text"));
                    }
                }
            }
            return super.get(key);
        }
    };
    /** The same option set the other way round: id by constellation name. */
    public static final HashMap<String, String> zodiacIds = new HashMap<String, String>() {
        @Override
        public String get(Object key) {
            synchronized (this) {
                if (isEmpty()) {
                    org.json.JSONArray array = LocalOptions.readArray("xingzuo");
                    for (int i = 0; i < array.length(); i++) {
                        // Where two entries share a text, the later one wins.
                        put(array.optJSONObject(i).optString("text"), array.optJSONObject(i).optString("code"));
                    }
                }
            }
            return super.get(key);
        }
    };
}
