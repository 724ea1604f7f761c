package com.android.gmacs.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.obroria.core.util.Logger;

/**
 * LRU cache measured in bytes rather than entries.
 */
class MemoryImageCache extends LruCache<String, Bitmap> {
    final ImageLoader2 owner;

    MemoryImageCache(ImageLoader2 owner, int memCacheSizeBytes) {
        super(memCacheSizeBytes);
        this.owner = owner;
    }

    @Override
    protected int sizeOf(String s, Bitmap bitmap) {
        return bitmapSize(s, bitmap);
    }

    /**
     * Bytes per row times rows, e.g. 100 rows of 400 bytes count as 40000.
     */
    protected int bitmapSize(String key, Bitmap value) {
        Logger.debug(ImageLoader2.TAG, "sizeOf" + (value.getRowBytes() * value.getHeight()));
        return value.getRowBytes() * value.getHeight();
    }
}
