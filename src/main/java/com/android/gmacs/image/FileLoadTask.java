/*
 * Executor task that decodes a local image file at the request's size and caches the bitmap under
 * the plain file path, which is the key showImage checks for files. It then posts the bitmap or
 * the failure to the callback.
 */
package com.android.gmacs.image;

import android.graphics.Bitmap;

class FileLoadTask implements Runnable {
    final ImageLoader owner;
    final ImageRequest request;

    FileLoadTask(ImageLoader owner, ImageRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        final String filePath = request.filePath;
        final int width = request.width;
        final int height = request.height;
        final ImageCallback callback = request.callback;
        final boolean useCache = request.useCache;
        // A null path returns without notifying the callback at all.
        if (filePath == null) return;
        Bitmap bitmap = owner.loadBitmapFromFile(filePath, width, height);
        if (bitmap != null) {
            if (useCache) {
                owner.putImageToCache(filePath, bitmap);
            }
        }
        owner.notifyListener(callback, bitmap, true);
    }
}
