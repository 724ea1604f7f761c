/*
 * Toggles selection of the currently shown photo when the check mark is tapped. Unchecking removes
 * the photo. Checking adds it only while the number selected stays below the remaining upload
 * allowance and the path is not already selected. An out-of-range position just clears the mark.
 */
package com.android.gmacs.album;

import android.view.View;

import com.android.gmacs.util.ToastUtils;

class PhotoCheckListener implements View.OnClickListener {

    final GmacsPhotoBrowseActivity activity;

    PhotoCheckListener(GmacsPhotoBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Guards against a position outside the photo list, for example before any page has been
        // selected.
        if (activity.currentPosition >= 0 && activity.currentPosition < activity.photos.size()) {
            String selectedPath = activity.photos.get(activity.currentPosition);
            if (CheckBoxHelper.isChecked(activity.browseTitleBar.rightImage)) {
                // The mark and count change only when removeImage reports that the path was
                // removed.
                if (activity.removeImage(selectedPath)) {
                    CheckBoxHelper.setCheckState(activity.browseTitleBar.rightImage, "false");
                    activity.updateCount(activity.selectedImages.size());
                }
            } else {
                // The allowance is photoRemain minus photoCount. For example, 9 and 3 allow 6, so
                // with 6 already selected the seventh tap shows the limit toast.
                if (activity.selectedImages.size() >= activity.photoRemain - activity.photoCount) {
                    ToastUtils.showToast("最多只能上传" + (activity.photoRemain - activity.photoCount)
                            + "张图片");
                } else {
                    //avoid duplication
                    if (!activity.selectedImages.contains(selectedPath)) {
                        activity.selectedImages.add(selectedPath);
                        activity.updateCount(activity.selectedImages.size());
                        CheckBoxHelper.setCheckState(activity.browseTitleBar.rightImage, "true");
                    }
                }
            }
        } else {
            CheckBoxHelper.setCheckState(activity.browseTitleBar.rightImage, "false");
        }
    }
}
