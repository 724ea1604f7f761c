/*
 * Keeps string key-value pairs in the LocalStorage table of an SQLite database reached through
 * Html5Database, creating a new Html5Database for each call. setItem, getItem, removeItem and
 * clear carry the JavascriptInterface annotation, so a web view can call them once this object is
 * added as a JavaScript interface; set, get and remove are Java-side wrappers over them. Reads and
 * deletes by key build SQL text with single quotes doubled. getLength, getKeys and getSize report
 * on the stored data.
 */
package com.obroria.android.ui.html5;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.webkit.JavascriptInterface;

import com.obroria.core.util.AppContext;
import com.obroria.core.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalStorage {
    public void set(String key, String value) {
        setItem(key, value);
    }

    public String get(String key) {
        return getItem(key);
    }

    /**
     * Returns the value held before the delete, or null when the key was absent.
     */
    public String remove(String key) {
        String value = getItem(key);
        removeItem(key);
        return value;
    }

    /**
     * Counts rows with COUNT(*); the result stays 0 if the query gives no cursor or no row.
     */
    public int getLength() {
        int length = 0;
        SQLiteDatabase db = new Html5Database().getSQLiteOpenHelper().getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM LocalStorage", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                length = cursor.getInt(0);
            }

            cursor.close();
        }

        return length;
    }

    /**
     * Reports the byte length of the html5.db file in the app's private database directory, not
     * the total size of the stored strings. A missing file gives 0 through File.length, and any
     * exception is logged and also gives 0.
     */
    public long getSize() {
        long result = 0;
        try {
            String path = AppContext.context.getDir("database", 0) + "/html5.db";
            result = new File(path).length();
        } catch (Exception e) {
            Logger.logException("html5", e);
        }

        return result;
    }

    /**
     * Collects every key in the order the query returns them; an empty table gives an empty array.
     */
    public String[] getKeys() {
        ArrayList<String> keysList = new ArrayList<>();
        SQLiteDatabase db = new Html5Database().getSQLiteOpenHelper().getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT key FROM LocalStorage", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    keysList.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        String[] keys = new String[keysList.size()];
        return keysList.toArray(keys);
    }

    @JavascriptInterface
    public void setItem(String key, String value) {
        // Deletes any existing row for the key before inserting, so writing the same key twice
        // leaves one row holding the newer value.
        removeItem(key);
        ArrayList<Html5Database.ORMStorageItem> list = new ArrayList<>();
        Html5Database.ORMStorageItem item = new Html5Database.ORMStorageItem();
        item.key = key;
        item.value = value;
        list.add(item);
        new Html5Database().insert(list);
    }

    @JavascriptInterface
    public String getItem(String key) {
        // Returns the value of the first matching row, or null when no row matches.
        List<Html5Database.ORMStorageItem> list =
                new Html5Database().query("SELECT * FROM LocalStorage WHERE key ='" + escapeSqlValue(key) + "'", Html5Database.ORMStorageItem.class);
        return list != null && list.size() > 0 ? (list.get(0)).value : null;
    }

    @JavascriptInterface
    public void removeItem(String key) {
        new Html5Database().execSql("DELETE FROM LocalStorage WHERE key ='" + escapeSqlValue(key) + "'");
    }

    @JavascriptInterface
    public void clear() {
        new Html5Database().execSql("DELETE FROM LocalStorage");
    }

    // 转义单引号，防止页面传入的key破坏SQL语句
    private static String escapeSqlValue(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
