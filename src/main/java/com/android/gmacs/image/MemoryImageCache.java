/*
 * LRU cache measured in bytes, so its capacity is the byte budget that ImageLoader computes.
 */
package com.android.gmacs.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.obroria.core.util.Logger;

class MemoryImageCache extends LruCache<String, Bitmap> {
    final ImageLoader owner;

    MemoryImageCache(ImageLoader owner, int memCacheSizeBytes) {
        super(memCacheSizeBytes);
        this.owner = owner;
    }

    @Override
    protected int sizeOf(String s, Bitmap bitmap) {
        return bitmapSize(s, bitmap);
    }

    protected int bitmapSize(String key, Bitmap value) {
        Logger.debug(ImageLoader.TAG, "sizeOf" + (value.getRowBytes() * value.getHeight()));
        // Row bytes times height: a 100 by 100 ARGB_8888 bitmap counts 400 × 100 = 40,000 bytes.
        return value.getRowBytes() * value.getHeight();
    }
}
