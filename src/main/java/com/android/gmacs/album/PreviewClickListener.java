/*
 * The preview button opens the photo browser in preview mode (request 1001) over just the selected
 * images, starting at the first one. It uses the overload without fromId, so 0 is sent. With
 * nothing selected, it shows a toast instead.
 */
package com.android.gmacs.album;

import android.view.View;

import com.android.gmacs.util.ToastUtils;

class PreviewClickListener implements View.OnClickListener {
    final GmacsAlbumActivity activity;

    PreviewClickListener(GmacsAlbumActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.selectedImages.size() > 0) {
            GmacsPhotoBrowseActivity.startPhotoBrowse(activity, 1001, true,
                    activity.selectedImages, activity.dirPath, 0, activity.photoRemain, activity.photoCount,
                    activity.sendButtonName);
        } else {
            ToastUtils.showToast("请先选择图片！");
        }
    }
}
