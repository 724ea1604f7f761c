/*
 * Handles the result of an asynchronous download. It decodes the downloaded file at the requested
 * size and reports the bitmap, or the failure, to the caller's callback through the loader. When
 * caching is on, it also stores a decoded bitmap under the same url-and-size key that showImage
 * looks up.
 */
package com.android.gmacs.image;

import android.graphics.Bitmap;

import com.dalsarix.gmacs.ImageTool;
import com.dalsarix.gmacs.proto.CommonPB;

class DownloadCallback implements ImageTool.DownloadCb {
    final ImageLoader owner;
    final int reqWidth;
    final int reqHeight;
    final ImageCallback callback;
    final boolean cacheResult;
    final String url;

    DownloadCallback(ImageLoader owner, int reqWidth, int reqHeight, ImageCallback callback, boolean cacheResult, String url) {
        this.owner = owner;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
        this.callback = callback;
        this.cacheResult = cacheResult;
        this.url = url;
    }

    @Override
    public void done(CommonPB.NativeError error, String resultFilePath) {
        Bitmap bitmap = null;
        // An error code of zero counts as success; any other code leaves the bitmap null, so the
        // callback gets onFailure.
        if (error.getErrorCode() == 0) {
            bitmap = owner.loadBitmapFromFile(resultFilePath, reqWidth, reqHeight);
        }
        owner.notifyListener(callback, bitmap, true);
        if (bitmap != null) {
            if (cacheResult) {
                owner.putImageToCache(owner.buildCacheKey(url, reqWidth, reqHeight), bitmap);
            }
        }
    }

    @Override
    public void done(int refCount) {//该接口不处理
    }
}
