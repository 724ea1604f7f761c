/*
 * Executor task for URL images that first decodes and caches a file ImageTool already holds for
 * the url and size. If there is no such file, or it gives no bitmap, it posts the placeholder and
 * starts a download.
 */
package com.android.gmacs.image;

import android.graphics.Bitmap;

import com.dalsarix.gmacs.ImageTool;

class NetworkLoadTask implements Runnable {
    final ImageLoader owner;
    final ImageRequest request;


    NetworkLoadTask(ImageLoader owner, ImageRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        final String url = request.url;
        final int width = request.width;
        final int height = request.height;
        final ImageCallback callback = request.callback;
        final boolean useCache = request.useCache;
        final String path = ImageTool.getInstance().GetCacheFile(url, height, width);
        if (path != null) {
            Bitmap bitmap = owner.loadBitmapFromFile(path, width, height);
            if (bitmap != null) {
                if (useCache) {
                    owner.putImageToCache(owner.buildCacheKey(url, width, height), bitmap);
                }
            }
            // Passing false keeps the callback silent on a miss, so no error image appears before
            // the download result.
            boolean loadSuccess = owner.notifyListener(callback, bitmap, false);
            if (loadSuccess) {
                return;
            }
        }
        owner.mainHandler.post(new PlaceholderSetter(this));
        owner.downloadAsync(request);
    }
}
