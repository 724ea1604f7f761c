package com.android.gmacs.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands lists of image paths between screens by a key instead of inside an intent.
 */
public class ImageCacheUtil {
    private static final Map<String, Object> cache = new HashMap<String, Object>();

    public static synchronized boolean isValidCacheId(String id) {
        return !TextUtils.isEmpty(id) && cache.containsKey(id);
    }

    public static synchronized void put(String id, Object value) {
        cache.put(id, value);
    }

    /**
     * With remove set the entry is taken out, so it can be read only once.
     */
    public static synchronized Object getCachedObject(String id, boolean remove) {
        return remove ? cache.remove(id) : cache.get(id);
    }

    /**
     * Keeps a copy, so later changes to the caller's list do not reach the cache.
     */
    public static void saveList(String id, List<?> list) {
        put(id, list == null ? null : new ArrayList<Object>(list));
    }

    public static List<?> loadList(String id, boolean remove) {
        Object list = getCachedObject(id, remove);
        return list instanceof List ? (List<?>) list : new ArrayList<Object>();
    }
}
