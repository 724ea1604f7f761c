package com.obroria.android.common.util;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory hand-off of objects between screens: the sender puts a value under a key and passes
 * the key in the intent; the receiver loads it, optionally removing it.
 */
public class DataCache {
    /**
     * A value stays here until it is loaded with remove true, or until the process ends.
     */
    private static final Map<String, Object> values = new HashMap<String, Object>();

    public static synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    public static synchronized Object load(String key, boolean remove) {
        if (key == null) {
            return null;
        }
        // Without remove, any number of receivers can read the same value.
        return remove ? values.remove(key) : values.get(key);
    }
}
