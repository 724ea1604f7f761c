/*
 * Loads local image files into ImageViews on a background thread and keeps decoded bitmaps in a
 * byte-sized LRU memory cache. display and displayThumbnail first try the cache; on a miss they
 * queue a LoadRequest. enqueue keeps one pending request per view and dispatchNext sends one
 * request at a time to the LoadHandler thread. That thread decodes, downsamples, optionally crops
 * and caches the bitmap, then posts it to ResultHandler on the main thread, which applies it and
 * dispatches the next request. The singleton must be obtained on the UI thread, so that
 * ResultHandler is bound to the main looper.
 */
package com.android.gmacs.album;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.android.gmacs.util.AppContext;
import com.android.gmacs.util.StringUtils;
import com.obroria.core.util.Logger;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Stack;

public class AlbumImageLoader {
    private static final String TAG = AlbumImageLoader.class.getSimpleName();
    private static AlbumImageLoader instance;
    private static Context appContext;
    private Stack<LoadRequest> pendingRequests = new Stack<>();
    /**
     * Requests already sent to the loader thread. Results come back in the same order because only
     * one request is in flight at a time, so ResultHandler pairs each result with the head of this
     * queue.
     */
    Queue<LoadRequest> activeRequests = new LinkedList<>();
    /**
     * True while no request is in flight. dispatchNext clears it and ResultHandler sets it again.
     */
    boolean isLoaderIdle = true;
    /**
     * Makes the next applied result fade in. A thumbnail decode sets it, and ResultHandler clears
     * it after applying a bitmap.
     */
    boolean needFadeIn = true;

    Handler loaderHandler;

    private Handler resultHandler = new ResultHandler(this);

    private android.support.v4.util.LruCache<String, Bitmap> memoryCache;

    private AlbumImageLoader(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        int memClass = activityManager.getMemoryClass();
        // The memory class in megabytes is capped at 32, converted to bytes, then divided by 16.
        // For example, memClass 64 gives 32MB / 16 = 2,097,152 bytes.
        int cacheSize = 1024 * 1024 * (memClass > 32 ? 32 : memClass);
        cacheSize /= 16;
        memoryCache = new BitmapLruCache(this, cacheSize);
    }

    public static AlbumImageLoader getInstance() {
        try {
            // Calling from any other thread logs the message and returns null, so callers must
            // check the result.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw new RuntimeException("Cannot instantiate outside UI thread.");
            }
        } catch (RuntimeException e) {
            Logger.error(TAG, e.getMessage());
            return null;
        }

        if (appContext == null) {
            appContext = AppContext.context;
        }

        if (instance == null) {
            instance = new AlbumImageLoader(appContext);
        }

        return instance;
    }

    public void display(ImageView view, String path, int placeholder) {
        if (view == null) return;

        Object viewTag = view.getTag();
        // If the view already carries this path as its tag, nothing is reset or reloaded.
        // displayThumbnail has no such check.
        if (viewTag != null && viewTag.toString().equals(path))
            return;

        // A negative placeholder leaves the view's current background and image untouched.
        if (placeholder >= 0) {
            if (view.getBackground() == null) {
                view.setBackgroundResource(placeholder);
            }
            view.setImageDrawable(null);
        }

        if (path == null || path.equals("")) {
            return;
        }

        // The tag records the path this view should now show. ResultHandler compares it to decide
        // whether a late result still belongs to the view.
        view.setTag(path);

        Bitmap bitmap = memoryCache.get(path);
        if (bitmap != null) {
            applyBitmap(view, bitmap, false);
        } else {
            // getCachePath returns null for a path without a dot, so such paths are never queued.
            String cachePath = getCachePath(path);
            if (cachePath != null) {
                LoadRequest loadRequest = new LoadRequest(view, path, cachePath, placeholder);
                enqueue(loadRequest);
            }
        }
    }

    public void displayThumbnail(ImageView view, String path, int placeholder, int width,
            int height) {
        if (view == null) return;

        if (placeholder >= 0) {
            if (view.getBackground() == null) {
                view.setBackgroundResource(placeholder);
            }
            view.setImageDrawable(null);
        }

        if (path == null || path.equals("")) {
            return;
        }

        view.setTag(path);

        // Thumbnail key is path, width and height concatenated, e.g. "/a.jpg" at 200x200 gives
        // "/a.jpg200200". It never collides with the full-size key, which is the bare path.
        Bitmap bitmap = memoryCache.get(path + width + height);
        if (bitmap != null) {
            applyBitmap(view, bitmap, false);
        } else {
            String cachePath = getCachePath(path);
            if (cachePath != null) {
                LoadRequest loadRequest = new LoadRequest(view, path, cachePath, placeholder, width,
                        height);
                enqueue(loadRequest);
            }
        }
    }

    public void enqueue(LoadRequest request) {
        // Only the newest pending request per view is kept
        for (Iterator<LoadRequest> it = pendingRequests.iterator(); it.hasNext(); ) {
            LoadRequest oldRequest = it.next();
            if (oldRequest.view == request.view) {
                it.remove();
            }
        }

        // Pending requests are popped from the top, so the most recently requested view is loaded
        // first.
        pendingRequests.push(request);
        dispatchNext();
    }

    final void dispatchNext() {
        // The loader thread is created lazily on the first dispatch and then reused.
        if (loaderHandler == null) {
            HandlerThread loaderThread = new HandlerThread("image_loader");
            loaderThread.start();
            loaderHandler = new LoadHandler(loaderThread.getLooper());
        }
        // Only one request is handed over at a time; the rest wait until ResultHandler marks the
        // loader idle.
        if (isLoaderIdle && pendingRequests.size() > 0) {
            LoadRequest loadRequest = pendingRequests.pop();
            // What 1 asks LoadHandler to decode; the result comes back as what 2.
            Message message = loaderHandler.obtainMessage(1, loadRequest);
            loaderHandler.sendMessage(message);
            isLoaderIdle = false;
            //记录队列
            activeRequests.add(loadRequest);
        }
    }

    void applyBitmap(ImageView view, Bitmap bitmap, boolean fade) {
        if (fade) {
            // Cross-fades from a transparent layer to the bitmap over 300ms.
            final TransitionDrawable tdDisplay = new TransitionDrawable(new Drawable[]{
                    new ColorDrawable(appContext.getResources().getColor(android.R.color.transparent)),
                    new BitmapDrawable(bitmap)
            });
            // 由透明背景过度到显示图片
            tdDisplay.setCrossFadeEnabled(true);
            view.setImageDrawable(tdDisplay);
            tdDisplay.startTransition(300);
        } else {
            view.setImageBitmap(bitmap);
        }
    }

    class LoadHandler extends Handler {

        public LoadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            switch (msg.what) {
            case 1:
                Bitmap bitmap = null;

                if (msg.obj != null && msg.obj instanceof LoadRequest) {
                    LoadRequest request = (LoadRequest) msg.obj;
                    String path = request.path;
                    if (path == null) {
                        break;
                    }

                    // 结合源文件（原始图）和尺寸，计算缩减比例
                    // 第二，在重用options之前，需要重置inJustDecodeBounds字段
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 1;
                    // The first pass reads only the image dimensions, without allocating pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    // Sample size is pixel count × 4 / 2,000,000. For example, 4000x3000 gives 24,
                    // which BitmapFactory rounds down to the power of two 16; small images give 0,
                    // which decodes at full size.
                    options.inSampleSize = options.outHeight * options.outWidth * 4 / 2000000;
                    options.inJustDecodeBounds = false;
                    // 按缩减比例载入Bitmap到内存
                    bitmap = BitmapFactory.decodeFile(path, options);
                    // Thumbnail requests are centre-cropped to the exact size; the final argument
                    // OPTIONS_RECYCLE_INPUT lets the source bitmap be recycled.
                    if (request.thumbWidth != 0 && request.thumbHeight != 0) {
                        // Centre-crops to the exact requested size. OPTIONS_RECYCLE_INPUT allows
                        // the downsampled source bitmap to be recycled.
                        bitmap = ThumbnailUtils.extractThumbnail(bitmap, request.thumbWidth,
                                request.thumbHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                        needFadeIn = true;
                    }

                    if (bitmap != null) {
                        if (request.thumbWidth != 0 && request.thumbHeight != 0) {
                            // An existing entry is never replaced, so a bitmap that may already be
                            // displayed stays cached.
                            if (memoryCache.get(path + request.thumbWidth + request.thumbHeight)
                                    == null) {
                                memoryCache
                                        .put(path + request.thumbWidth + request.thumbHeight,
                                                bitmap);
                            }
                        } else {
                            if (memoryCache.get(path) == null) {
                                memoryCache.put(path, bitmap);
                            }
                        }
                    }
                }

                // Posted whether or not decoding produced a bitmap (bitmap is null on failure), so
                // ResultHandler still dequeues the request and frees the loader.
                if (resultHandler != null) {
                    Message message = resultHandler.obtainMessage(2, bitmap);
                    resultHandler.sendMessage(message);
                }
                break;
            case 3:
                // What 3 stops this thread's looper, ending the loader thread.
                Looper.myLooper().quit();
                break;
            }
        }

    }

    /**
     * Loading image component.
     */
    class LoadRequest {
        /**
         * cachePath holds the cache file path from getCachePath.
         */
        ImageView view;
        /**
         * Source file that is decoded, also the value compared against the view's tag.
         */
        String path;
        String cachePath;
        int placeholderRes;
        //作为缩略图显示时才有用
        int thumbWidth = 0;
        int thumbHeight = 0;

        LoadRequest(ImageView view, String path, String cachePath, int placeholderRes) {
            this.view = view;
            this.path = path;
            this.cachePath = cachePath;
            this.placeholderRes = placeholderRes;
        }

        LoadRequest(ImageView view, String path, String cachePath, int placeholderRes, int tw, int th) {
            this.view = view;
            this.path = path;
            this.cachePath = cachePath;
            this.placeholderRes = placeholderRes;
            this.thumbWidth = tw;
            this.thumbHeight = th;
        }
    }

    /**
     * The suffix from the last '.' is kept as the extension, for example ".jpg".
     */
    public String getCachePath(String key) {
        String cachePath;
        // The suffix from the last dot is kept; a key with no dot gets no cache path.
        int dotPosition = key.lastIndexOf('.');
        if (dotPosition == -1) {
            cachePath = null;
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(appContext.getCacheDir().toString()).append('/');
            // The file name is the MD5 of the key with "1" appended. For example, "/sd/a.jpg" maps
            // to <cacheDir>/<md5>1.jpg.
            builder.append(StringUtils.md5(key) + "1");
            builder.append(key.substring(dotPosition));
            cachePath = builder.toString();
        }
        return cachePath;
    }

    public void clearCache() {
        // Only waiting requests are dropped; a request already sent to the loader thread still
        // completes and is applied.
        if (instance != null && instance.pendingRequests != null) {
            instance.pendingRequests.clear();
        }
        if (memoryCache != null) {
            memoryCache.evictAll();
        }
    }
}
