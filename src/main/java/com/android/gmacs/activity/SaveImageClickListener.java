/*
 * Saves the image on the pager's current page unless that image is already cached.
 */
package com.android.gmacs.activity;

import android.view.View;
import android.widget.Toast;

import com.android.gmacs.util.AppContext;
import com.android.gmacs.util.StringUtils;

/**
 * 保存图片点击事件
 */
class SaveImageClickListener implements View.OnClickListener {
    final GmacsImageActivity activity;

    SaveImageClickListener(final GmacsImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String path = activity.imagePaths.get(activity.currentIndex);
        // The cache key is the MD5 of the image path, so the same path always gives the same key.
        // A cached image only gets a toast and is not written again.
        String pathKey = StringUtils.md5(path);
        // 已经下载的图片
        if (GmacsImageActivity.hasCachedImage(pathKey)) {
            Toast.makeText(AppContext.context, "图片已保存至sdcard/image", Toast.LENGTH_SHORT).show();
        } else { // 需要下载
            activity.saveCurrentImage();
        }
    }
}
