/*
 * Shows a loaded bitmap, or the error drawable on failure, in the request's view. It does so only
 * while the view is alive and its TAG_ID tag equals this request, so stale results for a reused
 * view are dropped.
 */
package com.android.gmacs.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ImageViewCallback implements ImageCallback {
    final ImageLoader owner;
    final ImageRequest request;
    final int errorResId;

    ImageViewCallback(ImageLoader owner, ImageRequest request, int errorResId) {
        this.owner = owner;
        this.request = request;
        this.errorResId = errorResId;
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        if (request.hasImageView()) {
            final ImageView imageView = request.imageViewRef.get();
            if (request.equals(imageView.getTag(TAG_ID))) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void onFailure() {
        if (request.hasImageView()) {
            final ImageView imageView = request.imageViewRef.get();
            if (request.equals(imageView.getTag(TAG_ID))) {
                imageView.setImageResource(errorResId);
            }
        }
    }

    /**
     * Has the same value as ImageViewFallbackCallback.TAG_ID, so both use one tag slot on a view.
     */
    static final int TAG_ID = 0xff000000;
}
