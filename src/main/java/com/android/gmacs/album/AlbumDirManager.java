package com.android.gmacs.album;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's photo folders, read from the MediaStore image table and grouped by the folder of
 * each file. Folders come in the order of their newest photo, and so do the photos in each; the
 * default folder is the one holding the newest photo.
 */
public class AlbumDirManager {

    private static AlbumDirManager instance;
    /**
     * Starts stale, so the first look-up always scans.
     */
    private static boolean stale = true;

    private final Context context;
    /**
     * Keeps insertion order, and scan inserts folders in the order of their newest photo;
     * getDefault relies on this.
     */
    private final Map<String, AlbumDir> dirs = new LinkedHashMap<String, AlbumDir>();

    public static class AlbumDir {
        public String path;
        public String name;
        public String coverPath;
        public List<String> images = new ArrayList<String>();
    }

    private AlbumDirManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Marks the folders out of date, so the next look-up scans the MediaStore again.
     */
    public static synchronized void init() {
        stale = true;
    }

    public static synchronized AlbumDirManager get(Context context) {
        if (instance == null) {
            instance = new AlbumDirManager(context);
        }
        return instance;
    }

    /**
     * Replaces all folders with a fresh scan. When the query gives no cursor, the map stays empty
     * but still counts as fresh.
     */
    public synchronized void scan() {
        dirs.clear();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            try {
                int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    String image = cursor.getString(column);
                    // Rows with no file path are skipped.
                    if (image == null) {
                        continue;
                    }
                    File folder = new File(image).getParentFile();
                    AlbumDir dir = dirs.get(folder.getPath());
                    if (dir == null) {
                        dir = new AlbumDir();
                        dir.path = folder.getPath();
                        dir.name = folder.getName();
                        // Rows come newest first, so the first image seen in a folder becomes its
                        // cover.
                        dir.coverPath = image;
                        dirs.put(dir.path, dir);
                    }
                    dir.images.add(image);
                }
            } finally {
                cursor.close();
            }
        }
        stale = false;
    }

    private void scanIfStale() {
        if (stale) {
            scan();
        }
    }

    public synchronized AlbumDir getDefault() {
        scanIfStale();
        // Null when the scan found no photos.
        return dirs.isEmpty() ? null : dirs.values().iterator().next();
    }

    public synchronized AlbumDir getAlbumDir(String path) {
        scanIfStale();
        return dirs.get(path);
    }

    public synchronized List<AlbumDir> getAlbumDirs() {
        scanIfStale();
        // Returns a new list, so callers can change it without touching the map, though the
        // AlbumDir objects are shared.
        return new ArrayList<AlbumDir>(dirs.values());
    }
}
