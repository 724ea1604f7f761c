package com.android.gmacs.util;

import android.text.TextUtils;

import com.obroria.android.common.util.DataCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands lists of image paths between screens by a key instead of inside an intent. The entries
 * live in the app's DataCache, so a host screen reads the album's result with DataCache.load.
 */
public class ImageCacheUtil {

    public static synchronized boolean isValidCacheId(String id) {
        // An empty id is never valid. The check reads without removing the entry.
        return !TextUtils.isEmpty(id) && DataCache.load(id, false) != null;
    }

    public static synchronized void put(String id, Object value) {
        DataCache.put(id, value);
    }

    /**
     * With remove set the entry is taken out, so it can be read only once.
     */
    public static synchronized Object getCachedObject(String id, boolean remove) {
        return DataCache.load(id, remove);
    }

    /**
     * Keeps a copy, so later changes to the caller's list do not reach the cache.
     */
    public static void saveList(String id, List<?> list) {
        // A null list is stored as null, so the id then counts as not valid and loadList gives an
        // empty list.
        put(id, list == null ? null : new ArrayList<Object>(list));
    }

    public static List<?> loadList(String id, boolean remove) {
        Object list = getCachedObject(id, remove);
        // A missing entry or a value that is not a List gives a new empty list, never null.
        return list instanceof List ? (List<?>) list : new ArrayList<Object>();
    }
}
