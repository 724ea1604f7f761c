/*
 * Receives the outcome of an image request: a bitmap, or a signal to show a placeholder.
 */
package com.obroria.core.image;

import android.graphics.Bitmap;

/**
 * 图片加载完成回调
 */
public interface ImageCallback {

	public void onBitmapLoaded(Bitmap bitmap, ImageRequest task);

	public void showPlaceholder();
}
