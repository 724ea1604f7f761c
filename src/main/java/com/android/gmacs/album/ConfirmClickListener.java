package com.android.gmacs.album;

import android.view.View;

import com.android.gmacs.util.ToastUtils;

/**
 * Confirm button on the album screen: with at least one image selected, it returns the selection
 * through finishWithImages; otherwise it shows a toast asking the user to pick images first.
 */
class ConfirmClickListener implements View.OnClickListener {
    final GmacsAlbumActivity activity;

    ConfirmClickListener(GmacsAlbumActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.selectedImages.size() > 0) {
            activity.finishWithImages(activity.selectedImages);
        } else {
            ToastUtils.showToast("请先选择图片！");
        }
    }
}
