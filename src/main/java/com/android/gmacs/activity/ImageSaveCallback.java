/*
 * Reports the result of fetching an image to save. A fetched bitmap is written to path through the
 * activity's saveBitmap, and a toast says whether the write worked.
 */
package com.android.gmacs.activity;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.android.gmacs.image.ImageCallback;
import com.android.gmacs.util.AppContext;

/**
 * 图片保存回调
 */
class ImageSaveCallback implements ImageCallback {
    final GmacsImageActivity activity;
    final String path;

    ImageSaveCallback(final GmacsImageActivity activity, final String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        if ((activity.saveBitmap(bitmap, path))) {
            Toast.makeText(AppContext.context, "图片成功保存至sdcard/image", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(AppContext.context, "保存图片失败！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A failed fetch shows the same toast as a failed write, so the two cases look the same to the
     * user.
     */
    @Override
    public void onFailure() {
        Toast.makeText(AppContext.context, "保存图片失败！", Toast.LENGTH_SHORT).show();
    }
}
