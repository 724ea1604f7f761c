/*
 * Shows the outcome of loading one pager page's image in that page's holder views. On success the
 * progress layout and the fallback imageView are hidden, and the bitmap goes into the zoomable
 * photoView. On failure progress and photoView are hidden, and imageView shows the default
 * load-failure drawable, so exactly one image view is visible afterwards.
 */
package com.android.gmacs.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.android.gmacs.R;
import com.android.gmacs.image.ImageCallback;

/**
 * 图片加载回调类
 */
class ImageLoadCallback implements ImageCallback {
    final GmacsImageActivity activity;
    final GmacsImageActivity.PagerItemHolder holder;

    ImageLoadCallback(final GmacsImageActivity activity, final GmacsImageActivity.PagerItemHolder holder) {
        this.activity = activity;
        this.holder = holder;
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        holder.progressLayout.setVisibility(View.GONE);
        holder.imageView.setVisibility(View.GONE);
        holder.photoView.setVisibility(View.VISIBLE);
        holder.photoView.setImageBitmap(bitmap);
    }

    @Override
    public void onFailure() {
        holder.progressLayout.setVisibility(View.GONE);
        holder.photoView.setVisibility(View.GONE);
        holder.imageView.setVisibility(View.VISIBLE);
        holder.imageView.setImageResource(R.drawable.gmacs_ic_load_image_default);
    }
}
