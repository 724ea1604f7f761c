/*
 * LRU cache of decoded bitmaps whose size is measured in bytes of pixel memory, so the byte budget
 * passed in is a true memory limit.
 */
package com.android.gmacs.album;

import android.graphics.Bitmap;

/**
 * Sizes entries in bytes, matching the byte budget set by AlbumImageLoader.
 */
class BitmapLruCache extends android.support.v4.util.LruCache<String, Bitmap> {

    final AlbumImageLoader owner;

    BitmapLruCache(AlbumImageLoader imageLoader, int maxSize) {
        super(maxSize);
        owner = imageLoader;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return bitmapSize(key, value);
    }

    protected int bitmapSize(String key, Bitmap bitmap) {
        // Bytes per row times row count, e.g. a 200x200 ARGB_8888 bitmap is 800 × 200 = 160,000
        // bytes.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

}
