/*
 * Links a request to an ImageView. Both outcomes are posted to the UI thread through the view's
 * Activity, as SetBitmapTask or PlaceholderTask, because DownloadThread and download completion
 * call them off the UI thread.
 */
package com.obroria.core.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 当图片和ImageView绑定时
 */
class ViewImageCallback implements ImageCallback {
	final ImageManager manager;
	final ImageView imageView;
	final ImageRequest request;
	final Object placeholder;

	ViewImageCallback(ImageManager manager, ImageView imageView,
			ImageRequest request, Object placeholder) {
		this.manager = manager;
		this.imageView = imageView;
		this.request = request;
		this.placeholder = placeholder;
	}

	/**
	 * The view's context must be an Activity for this cast to succeed.
	 */
	@Override
	public void onBitmapLoaded(Bitmap bitmap, ImageRequest task) {
		((Activity) imageView.getContext()).runOnUiThread(new SetBitmapTask(this,
				bitmap));
	}

	@Override
	public void showPlaceholder() {

		// Without a placeholder, a failed load leaves the view unchanged.
		if (placeholder != null) {
			((Activity) imageView.getContext()).runOnUiThread(new PlaceholderTask(this));
		}
	}
}
