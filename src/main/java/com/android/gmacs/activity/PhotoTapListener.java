/*
 * Toggles the image viewer's title bar on each tap of the zoomable photo. A visible bar becomes
 * GONE, and any other state, INVISIBLE included, becomes VISIBLE. Tap coordinates are ignored.
 */
package com.android.gmacs.activity;

import android.view.View;

import com.android.gmacs.view.photoview.PhotoViewAttacher;

/**
 * 单击图片，隐藏或显示titlebar的事件
 *
 */
class PhotoTapListener implements PhotoViewAttacher.OnViewTapListener {

    final GmacsImageActivity activity;

    PhotoTapListener(final GmacsImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewTap(View view, float x, float y) {

        if (activity.titleBar.getVisibility() == View.VISIBLE) {
            activity.titleBar.setVisibility(View.GONE);
        } else {
            activity.titleBar.setVisibility(View.VISIBLE);
        }

    }
}
