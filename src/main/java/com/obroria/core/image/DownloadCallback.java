/*
 * Completes one image download started by ImageManager's DownloadThread. On success it moves the
 * temp file into place, decodes it and gives the bitmap to the request's callback; otherwise the
 * callback shows the placeholder. Afterwards it frees the task's download slot and wakes the
 * waiting thread.
 */
package com.obroria.core.image;

import android.graphics.Bitmap;

import com.obroria.core.request.DownloadListener;
import com.obroria.core.request.DownloadResult;
import com.obroria.core.request.HttpRequest;
import com.obroria.core.util.Logger;

import java.io.File;

/**
 * 图片下载回调
 */
class DownloadCallback implements DownloadListener {
	final ImageManager.DownloadThread downloadThread;
	final ImageRequest task;

	DownloadCallback(ImageManager.DownloadThread downloadThread, ImageRequest task) {
		this.downloadThread = downloadThread;
		this.task = task;
	}

	@Override
    public void onProgress(boolean loading, long loadedSize, long totalSize) {

	}

	@Override
    public void onComplete(HttpRequest request, DownloadResult result) {
		if (task.callback != null) {
			if (result.isSuccess()) {
				// rename tmp file
				File f = new File(task.getLocalPath() + "_tmp");
				f.renameTo(new File(task.getLocalPath()));

				Bitmap bitmap = ImageManager.getInstance().loadBitmap(task);
				if (bitmap != null) {
					task.callback.onBitmapLoaded(bitmap, task);
				} else {
					task.callback.showPlaceholder();
				}
			} else {
				Logger.error("ImageManager", "unable to download image: " + task);
				task.callback.showPlaceholder();
			}
		}

		// DownloadThread waits on itself while two downloads are running or the same task is in
		// flight; removing the task and calling notifyAll lets it continue.
		synchronized (downloadThread) {
			downloadThread.processing.remove(task);
			downloadThread.notifyAll();
		}
	}
}
