package com.android.gmacs.album;

import android.graphics.Bitmap;

/**
 * Sizes entries in bytes, matching the byte budget set by ImageLoader2.
 */
class BitmapLruCache extends android.support.v4.util.LruCache<String, Bitmap> {

    final ImageLoader2 owner;

    BitmapLruCache(ImageLoader2 imageLoader2, int maxSize) {
        super(maxSize);
        owner = imageLoader2;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return bitmapSize(key, value);
    }

    /**
     * Uses row bytes times height, which includes any row padding.
     */
    protected int bitmapSize(String key, Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

}
