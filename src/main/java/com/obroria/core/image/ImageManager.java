/*
 * Singleton image loader. It first checks a memory cache of soft-referenced bitmaps, keyed by
 * getCacheKey and guarded by a read/write lock. Misses go onto a queue where the newest request is
 * served first, by one DownloadThread at a time. That thread decodes an existing local file if it
 * can; otherwise it holds one of two download slots and hands an HttpRequest to RequestRunner, and
 * DownloadCallback finishes the work. display binds requests to views through a view tag so that
 * stale results are dropped.
 */
package com.obroria.core.image;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.obroria.R;
import com.obroria.core.request.HttpRequest;
import com.obroria.core.request.RequestRunner;
import com.obroria.core.util.ImageUtils;
import com.obroria.core.util.Logger;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 下载，缩放图片的实现类
 */
public class ImageManager {
	private static ImageManager instance;

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized ImageManager getInstance() {
		if (instance == null) {
			instance = new ImageManager();
		}
		return instance;
	}

	/**
	 * Soft references let the garbage collector reclaim bitmaps, and clearUnusedCache removes the
	 * emptied entries.
	 */
	private HashMap<String, SoftReference<Bitmap>> memoryCache;
	private ArrayList<ImageRequest> taskQueue;
	/**
	 * Set in enqueue when a thread is started, and cleared by the thread when it stays idle and
	 * exits.
	 */
	private boolean loading;
	private ReentrantReadWriteLock lock;

	private ImageManager() {
		memoryCache = new HashMap<String, SoftReference<Bitmap>>();
		taskQueue = new ArrayList<ImageRequest>();
		lock = new ReentrantReadWriteLock();
	}

	/**
	 * 显示网络图片，本地图片
	 * 
	 * <ol>
	 * <li>Image from memory cache
	 * <li>Placeholder of imageView
	 * <li>Downloaded image from internet
	 * </ol>
	 */
	public void display(ImageRequest task, ImageView imageView,
			Object loadingBitmap, Object placeholder) {
		if (task == null || imageView == null) {
			return;
		}

		// 将网络图片和ImageView绑定
		imageView.setTag(-16777216, task);
		// The view tag records which request currently owns the view; isBoundToView compares
		// against it so that results for an earlier request are ignored.
		task.imageView = imageView;
		Bitmap bitmap = getMemoryBitmap(task);
		if (bitmap != null) {
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageBitmap(bitmap);
			// With skipMemoryCache set, the cached bitmap is shown at once but a fresh load is
			// still queued.
			if (!task.skipMemoryCache) {
				return;
			}
		}

		if (loadingBitmap != null) {
			imageView.setVisibility(View.VISIBLE);
			applyImage(imageView, loadingBitmap);
		}

		// Each call installs a new callback on the task, replacing any earlier one.
		task.callback = new ViewImageCallback(this, imageView, task, placeholder);
		enqueue(task);
	}

	public Bitmap getMemoryBitmap(ImageRequest task) {
		// Requests that are not cacheable always read as a miss.
		if (task.cacheable) {
			lock.readLock().lock();
			try {
				SoftReference<Bitmap> ref = memoryCache.get(task.getCacheKey());
				if (ref != null && ref.get() != null) {
					return ref.get();
				}
			} finally {
				lock.readLock().unlock();
			}
		}
		return null;
	}

	public Bitmap decodeAndCache(ImageRequest task) {
		Bitmap bitmap = null;
		if (task == null || task.getLocalPath() == null) {
			Logger.error("ImageManager", "task and it's filePath can not be null: " + task);
			return bitmap;
		}

		// The bitmap is decoded to requestWidth/requestHeight, and the cache key includes the
		// size, so one URL at two sizes is cached twice.
		bitmap = ImageUtils.decodeSampledBitmap(task.getLocalPath(),
				task.requestWidth, task.requestHeight);
		if (bitmap != null && task.cacheable) {
			lock.writeLock().lock();
			try {
				memoryCache.put(task.getCacheKey(), new SoftReference<Bitmap>(bitmap));
			} finally {
				lock.writeLock().unlock();
			}
		}
		return bitmap;
	}

	/**
	 * Returns bitmap from memory cache or file system.
	 */
	public Bitmap loadBitmap(ImageRequest task) {
		Bitmap bitmap = null;
		// skipMemoryCache only bypasses the lookup; decodeAndCache still stores the result.
		if (!task.skipMemoryCache) {
			bitmap = getMemoryBitmap(task);
			if (bitmap != null) {
				return bitmap;
			}
		}
		bitmap = decodeAndCache(task);
		return bitmap;
	}

	/**
	 * 优先从缓存中获取图片
	 */
	public void loadOrEnqueue(ImageRequest task) {
		Bitmap bitmap = getMemoryBitmap(task);
		if (bitmap != null && task.callback != null) {
			task.callback.onBitmapLoaded(bitmap, task);
		} else {
			enqueue(task);
		}
	}

	private synchronized void enqueue(ImageRequest task) {
		// Inserting at the head means the most recent request is served first; the call then
		// either wakes the waiting thread or starts one.
		taskQueue.add(0, task);
		if (loading) {
			notifyAll();
		} else {
			loading = true;
			new DownloadThread().start();
		}
	}

	/**
	 * 清除已经回收的图片
	 */
	public void clearUnusedCache() {
		lock.writeLock().lock();
		try {
			Iterator<Map.Entry<String, SoftReference<Bitmap>>> iter = memoryCache.entrySet()
					.iterator();
			while (iter.hasNext()) {
				Map.Entry<String, SoftReference<Bitmap>> entry = iter.next();
				if (entry.getValue().get() == null) {
					iter.remove();
				}
			}
		} finally {
			lock.writeLock().unlock();
		}
	}

	/**
	 * 实际加载图片的线程
	 */
	class DownloadThread extends Thread {
		ArrayList<ImageRequest> processing;

		public DownloadThread() {
			super("NetworkThread");
			processing = new ArrayList<ImageRequest>(3);
		}

		public void run() {

			while (loading) {

				try {
					ImageRequest task;
					synchronized (ImageManager.this) {
						// 1. wait a task
						if (taskQueue.size() == 0) {
							ImageManager.this.wait(10 * 1000L);
						}
						if (taskQueue.size() == 0) {
							loading = false;
							break;
						}

						task = taskQueue.remove(0);
					}

					sleep(20);
					// Skips requests whose view has since been bound to another request.
					if (!task.isBoundToView()) {
						continue;
					}

					if (task.imageUrl == null && task.getLocalPath() == null) {
						Logger.error("ImageManager", "imageUrl or getFilePath() can not be null: " + task);
						continue;
					}

					// Tries an already-downloaded file first; a null bitmap falls through to the
					// download.
					if (task.callback != null && !task.skipMemoryCache) {
						Bitmap bitmap = loadBitmap(task);
						if (bitmap != null) {
							task.callback.onBitmapLoaded(bitmap, task);
							continue;
						}
					}

					synchronized (this) {
						// Allows at most two requests in processing and never two equal ones (same
						// imageUrl and tag); DownloadCallback's notifyAll wakes this wait.
						while (processing.size() >= 2 || processing.contains(task)) {
							if (processing.contains(task)) {
								Logger.debug("ImageManager", "task already in process: " + task);
							}
							wait();
						}
					}

					// Checks again after waiting, because an equal request that just finished may
					// have written the file.
					if (task.callback != null && !task.skipMemoryCache) {
						Bitmap bitmap = loadBitmap(task);
						if (bitmap != null) {
							task.callback.onBitmapLoaded(bitmap, task);
							continue;
						}
					}

					Logger.debug("ImageManager", "download image: " + task.toString());
					HttpRequest request = new HttpRequest();
					request.setUrl(task.imageUrl);
					request.setTag(task.getLocalPath() + "_tmp");
					request.setCallback(new DownloadCallback(this, task));
					// The task is added before the request is enqueued, so that its slot is taken
					// before DownloadCallback can release it.
					synchronized (this) {
						processing.add(task);
						Logger.debug("ImageManager", "task count: "
								+ processing.size());
					}
					RequestRunner.getInstance().enqueue(request);
				} catch (InterruptedException ignored) {
				}
			}

			// On exit, removes cache entries whose bitmaps have been collected.
			clearUnusedCache();
		}
	}

	/**
	 * 把图片设置到imageView上面
	 */
	final void applyImage(ImageView imageView, Object img) {
		if (imageView == null || img == null) {
			return;
		}

		// An Integer is treated as a drawable resource id, and only positive ids are applied; a
		// Bitmap is shown with a fade-in.
		if (img instanceof Integer) {
			int resId = (Integer) img;
			if (resId > 0)
				imageView.setImageResource(resId);
		} else if (img instanceof Bitmap) {
			imageView.setImageBitmap((Bitmap) img);
			Animation animation = AnimationUtils.loadAnimation(imageView.getContext(), R.anim.alpha_fade_in);
			imageView.startAnimation(animation);
		}
	}
}
