/*
 * Loads bitmaps through a memory LRU cache, local files and network downloads, and delivers them
 * to ImageCallback objects, usually ones bound to an ImageView. showImage answers cache hits at
 * once and hands misses to a worker pool running FileLoadTask or NetworkLoadTask. Those tasks
 * decode through loadBitmapFromFile, store results with putImageToCache and report through
 * notifyListener, which posts a ResultNotifier to mainHandler. NetworkLoadTask falls back to
 * downloadAsync, whose DownloadCallback repeats the decode, cache and notify steps.
 */
package com.android.gmacs.image;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.gmacs.R;
import com.android.gmacs.util.AppContext;
import com.obroria.core.util.Logger;
import com.android.gmacs.util.StreamUtils;
import com.dalsarix.gmacs.ImageTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageLoader {
    static final String TAG = ImageLoader.class.getSimpleName();
    private static Context appContext;
    private static ImageLoader instance;
    /**
     * Bound to the looper of the thread that makes the first getInstance call; every posted
     * ResultNotifier and PlaceholderSetter runs on that thread.
     */
    final Handler mainHandler;
    private final ThreadPoolExecutor executor;
    /**
     * File images are keyed by their path and URL images by buildCacheKey.
     */
    private LruCache<String, Bitmap> memoryCache;


    public static ImageLoader getInstance() {
        if (appContext == null) {
            appContext = AppContext.context;
        }
        if (instance == null) {
            instance = new ImageLoader(appContext);
        }
        return instance;
    }

    private ImageLoader(Context context) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final int memoryClass = activityManager.getMemoryClass();
        // The budget is half the memory class in megabytes, with the class capped at 32: a class
        // of 64 gives 16 MB (16,777,216 bytes), and a class of 24 gives 12 MB.
        final int memoryClassToUse = memoryClass > 32 ? 32 : memoryClass;
        final int memCacheSizeBytes = 1024 * 1024 * memoryClassToUse / 2;
        memoryCache = new MemoryImageCache(this, memCacheSizeBytes);
        mainHandler = new Handler(Looper.myLooper());
        // There are no core threads and at most three; idle threads end after 60 seconds, and the
        // queue is unbounded.
        executor = new ThreadPoolExecutor(0, 3, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    /**
     * Chooses the sample factor from the longer side. A taller image compares its height, and any
     * other image compares its width, against the requested size, or against AppContext's default
     * size when either request is zero. For example, 3000 by 4000 requested at 300 by 400 gives
     * round(4000 / 400) = 10. BitmapFactory treats a result below 1 as 1.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int outWidth = options.outWidth;
        final int outHeight = options.outHeight;
        int inSampleSize;
        if (outHeight > outWidth) {
            if (reqWidth == 0 || reqHeight == 0) {
                inSampleSize = Math.round(1.0f * outHeight / AppContext.defaultImageHeight);
            } else {
                inSampleSize = Math.round(1.0f * outHeight / reqHeight);
            }
        } else {
            if (reqWidth == 0 || reqHeight == 0) {
                inSampleSize = Math.round(1.0f * outWidth / AppContext.defaultImageWidth);
            } else {
                inSampleSize = Math.round(1.0f * outWidth / reqWidth);
            }
        }

        return inSampleSize;
    }

    /**
     * Writes the image, decoded down to about the default image size, as a JPEG into the cache
     * directory and returns that path; returns the given path when it cannot be decoded or written.
     */
    public static String compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return path;
        }
        // The larger ratio is used so both sides fit. An image four times the default width and
        // twice the default height gets round(4) = 4, and one at or below the default size gets 1.
        options.inSampleSize = Math.max(1, Math.round(Math.max(1.0f * options.outWidth / AppContext.defaultImageWidth,
                1.0f * options.outHeight / AppContext.defaultImageHeight)));
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        File out = new File(AppContext.context.getCacheDir(), "gmacs_img_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream stream = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            stream.close();
        } catch (IOException e) {
            Logger.logException(TAG, e);
            return path;
        } finally {
            // The bitmap is recycled on every exit from the try, whether or not the write worked,
            // since only a path is returned.
            bitmap.recycle();
        }
        return out.getAbsolutePath();
    }

    /**
     * Stores only under a non-null key that is not already cached, so the first bitmap for a key
     * stays until it is evicted. All callers pass non-null bitmaps.
     */
    public void putImageToCache(String key, Bitmap bitmap) {
        Logger.debug(TAG, "putImageToCache: " + key);
        if (key != null && memoryCache.get(key) == null) {
            memoryCache.put(key, bitmap);
            Logger.debug(TAG, "缓存未命中 putImageToCache");
        }
    }

    public Bitmap getImageFromCache(String key) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(key.trim())) {
            return null;
        }

        Logger.debug(TAG, "getImageFromCache: " + key);
        return memoryCache.get(key);
    }

    public Bitmap loadBitmapFromFile(String path, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(path) && !path.startsWith("http://")) {
            FileInputStream in = null;
            try {
                in = new FileInputStream(path);

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(in, null, options);

                options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
                options.inJustDecodeBounds = false;
                options.inDither = false;

                // The bounds pass has consumed the stream, so the file is reopened for the pixel
                // decode.
                StreamUtils.closeQuietly(in);
                in = new FileInputStream(path);
                bitmap = BitmapFactory.decodeStream(in, null, options);

                // When both sizes are set, the sampled bitmap is scaled and center-cropped to
                // exactly reqWidth by reqHeight, and the intermediate is recycled.
                if (reqWidth != 0 && reqHeight != 0) {
                    bitmap = ThumbnailUtils.extractThumbnail(bitmap, reqWidth, reqHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                }
            } catch (Exception e) {
                e.printStackTrace();
                bitmap = null;
            } finally {
                if (in != null) {
                    StreamUtils.closeQuietly(in);
                }
            }
        }
        return bitmap;
    }

    /**
     * Joins the parts with no separator, so "a.jpg", 200, 150 gives "a.jpg200150". Every store and
     * lookup for URL images uses this order.
     */
    String buildCacheKey(String url, int width, int height) {
        return url + width + height;
    }

    public void downloadAsync(final ImageRequest request) {
        final String url = request.url;
        final int width = request.width;
        final int height = request.height;
        final ImageCallback callback = request.callback;
        final boolean useCache = request.useCache;
        Logger.debug(TAG, "DownloadAsync:" + width + height);
        // ImageTool takes height before width here, the same order NetworkLoadTask uses for
        // GetCacheFile.
        ImageTool.getInstance().DownloadAsync(url, height, width, new DownloadCallback(this, width, height, callback, useCache, url));
    }

    /**
     * Posts the outcome and returns straight away whether a bitmap exists, before the callback
     * runs. With no listener, nothing is posted and false is returned.
     */
    boolean notifyListener(ImageCallback listener, Bitmap bitmap, boolean notifyFailure) {
        if (listener != null) {
            mainHandler.post(new ResultNotifier(this, bitmap, listener, notifyFailure));
            return bitmap != null;
        }
        return false;
    }

    /**
     * Cache hits and the no-source failure call the callback directly on the calling thread; only
     * misses go to the executor.
     */
    public void showImage(ImageRequest request) {
        final String url = request.url;
        final String filePath = request.filePath;
        final int width = request.width;
        final int height = request.height;
        final ImageCallback callback = request.callback;
        if (callback == null) {
            Logger.debug(TAG, "in function showImage: listener is null, and url = " + url);
            return;
        }
        // A url that is empty or only whitespace counts as missing; with no file path as well, the
        // request fails at once.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(url.trim())) {
            if (TextUtils.isEmpty(filePath)) {
                callback.onFailure();
                return;
            }
        }
        if (!TextUtils.isEmpty(filePath)) {
            final File file = new File(filePath);
            if (file.exists()) {
                Bitmap bitmap = getImageFromCache(filePath);
                Logger.debug(TAG, "getImageFromCache  " + bitmap + " filePath:" + filePath);
                if (bitmap != null) {
                    callback.onSuccess(bitmap);
                } else {
                    loadFromFile(request);
                }
            } else {
                // When the file is missing and the url is empty, neither branch runs, so the
                // callback is never called.
                if (!TextUtils.isEmpty(url)) {
                    Bitmap bitmap = getImageFromCache(buildCacheKey(url, width, height));
                    Logger.debug(TAG, "getImageFromCache  " + bitmap + " url:" + url);
                    if (bitmap != null) {
                        callback.onSuccess(bitmap);
                    } else {
                        loadFromNetwork(request);
                    }
                }
            }
        } else {
            if (!TextUtils.isEmpty(url)) {
                Bitmap bitmap = getImageFromCache(buildCacheKey(url, width, height));
                Logger.debug(TAG, "getImageFromCache  " + bitmap + " url:" + url);
                if (bitmap != null) {
                    callback.onSuccess(bitmap);
                } else {
                    loadFromNetwork(request);
                }
            }

        }
    }

    private void loadFromFile(ImageRequest request) {
        executor.execute(new FileLoadTask(this, request));
    }

    private void loadFromNetwork(ImageRequest request) {
        executor.execute(new NetworkLoadTask(this, request));
    }

    /**
     * The view is tagged with the request before loading starts, so a callback skips the view once
     * it has been retagged for a different url.
     */
    public void displayImageWithSize(final String url, final String path, final ImageView imageView, int placeholderResId, int errorResId, int reqWidth, int reqHeight) {
        final ImageRequest request = new ImageRequest();
        request.url = url;
        request.filePath = path;
        request.placeholderResId = placeholderResId;
        request.width = reqWidth;
        request.height = reqHeight;
        request.useCache = true;
        imageView.setTag(ImageViewCallback.TAG_ID, request);
        request.setImageView(imageView);
        request.callback = new ImageViewCallback(this, request, errorResId);
        showImage(request);
    }

    public void displayImage(final String url, final String path, final ImageView imageView, int placeholderResId, int errorResId) {
        final Resources res = AppContext.context.getResources();
        // The chat picture message dimensions set the crop box.
        final int reqWidth = res.getDimensionPixelOffset(R.dimen.im_chat_msg_pic_msg_width);
        final int reqHeight = res.getDimensionPixelOffset(R.dimen.im_chat_msg_pic_msg_height);
        displayImageWithSize(url, path, imageView, placeholderResId, errorResId, reqWidth, reqHeight);
    }

    public void clearCache() {
        if (memoryCache != null) {
            memoryCache.evictAll();
        }
    }

    /**
     * This is a square request with no file path, so it always takes the url branch; a failure
     * shows the placeholder.
     */
    private void loadAvatar(final String avatarUrl, final ImageView imageView, final int placeholderResId) {
        final Resources res = AppContext.context.getResources();
        final int reqWidth = res.getDimensionPixelOffset(R.dimen.avatar_conversation_list);
        final int reqHeight = res.getDimensionPixelOffset(R.dimen.avatar_conversation_list);
        final ImageRequest request = new ImageRequest();
        request.url = avatarUrl;
        request.width = reqWidth;
        request.height = reqHeight;
        request.placeholderResId = placeholderResId;
        imageView.setTag(ImageViewFallbackCallback.TAG_ID, request);
        request.setImageView(imageView);
        request.useCache = true;
        request.callback = new ImageViewFallbackCallback(this, request, placeholderResId);
        showImage(request);
    }

    public void displayAvatar(final String avatarUrl, final ImageView imageView, int placeholderResId) {
        loadAvatar(avatarUrl, imageView, placeholderResId);
    }
}
