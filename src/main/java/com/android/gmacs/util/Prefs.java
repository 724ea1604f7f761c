/*
 * Keeps the SDK's settings in one private SharedPreferences file named "gmacs", opened from
 * AppContext.context on every call. put chooses the typed setter from the value's runtime type.
 * get chooses the typed getter from the default's type, so a key should be read with a default of
 * the same type it was written with. Every write goes through apply.
 */
package com.android.gmacs.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file.
 */
public class Prefs {

    public static class PrefKeys {
        public static final String userIdKey = "user_id";
        public static final String APP_NAME = "app_name";

        /**
         * AppContext.context must already be set, since each read and write opens the file through
         * it.
         */
        private static SharedPreferences prefs() {
            return AppContext.context.getSharedPreferences("gmacs", Context.MODE_PRIVATE);
        }

        /**
         * Stores by the value's type; a null value removes the key.
         */
        public static void put(String key, Object value) {
            // For example, put("user_id", 42) stores an int, while put(key, 3.5) passes a Double,
            // which none of the checks match, so it is stored as the string "3.5".
            SharedPreferences.Editor editor = prefs().edit();
            if (value == null) {
                editor.remove(key);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else {
                editor.putString(key, value.toString());
            }
            // apply updates the in-memory copy at once and writes to disk in the background, so a
            // get right after a put sees the new value.
            editor.apply();
        }

        public static void putInt(String key, int value) {
            prefs().edit().putInt(key, value).apply();
        }

        /**
         * Reads the key as the type of the default, which is returned when the key is missing.
         */
        public static Object get(String key, Object defValue) {
            SharedPreferences prefs = prefs();
            // A missing key returns the default as given, including a null default.
            if (!prefs.contains(key)) {
                return defValue;
            }
            if (defValue instanceof Integer) {
                return prefs.getInt(key, (Integer) defValue);
            } else if (defValue instanceof Long) {
                return prefs.getLong(key, (Long) defValue);
            } else if (defValue instanceof Boolean) {
                return prefs.getBoolean(key, (Boolean) defValue);
            } else if (defValue instanceof Float) {
                return prefs.getFloat(key, (Float) defValue);
            }
            // A String default or a null default reaches here, and the key is read as a string.
            return prefs.getString(key, (String) defValue);
        }
    }
}
