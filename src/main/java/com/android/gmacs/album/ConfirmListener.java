/*
 * Confirm-button handler for the photo browser. With any selection it finishes with "ok". With no
 * selection and fromId 2001, it selects the current photo first and then finishes. Otherwise it
 * shows a toast asking the user to choose.
 */
package com.android.gmacs.album;

import android.view.View;

import com.android.gmacs.util.ToastUtils;

class ConfirmListener implements View.OnClickListener {

    final GmacsPhotoBrowseActivity activity;

    ConfirmListener(GmacsPhotoBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.selectedImages.size() > 0) {
            activity.finishWithFunc("ok");
        } else if (activity.fromId == 2001) {
            //直接点击确认，要把当前的也放入选中列表
            String selectedPath = activity.photos.get(activity.currentPosition);
            activity.selectedImages.add(selectedPath);
            activity.updateCount(activity.selectedImages.size());
            // The count and the check mark are updated before finishing, so the screen matches the
            // selection that is returned.
            CheckBoxHelper.setCheckState(activity.browseTitleBar.rightImage, "true");
            activity.finishWithFunc("ok");
        } else {
            ToastUtils.showToast("请先选择图片！");
        }
    }
}
