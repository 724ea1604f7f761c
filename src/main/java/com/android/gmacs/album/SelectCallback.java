/*
 * Toggles the selection when a grid checkbox is tapped. Unticking removes the image; ticking adds
 * it only while the count is under the allowance, and shows the formatted limit toast otherwise.
 */
package com.android.gmacs.album;

import android.widget.ImageView;

import com.android.gmacs.util.ToastUtils;

class SelectCallback implements ImageAdapter.ImageSelectListener {
    final GmacsAlbumActivity activity;

    SelectCallback(GmacsAlbumActivity activity) {
        this.activity = activity;
    }

    public void onImageSelected(ImageView v, int pos, String image) {
        // The current state is read from the checkbox view's tag, not from selectedImages.
        if (CheckBoxHelper.isChecked(v)) {
            if (activity.removeImage(image)) {
                CheckBoxHelper.setCheckState(v, "false");
            }
        } else {
            // For example, with photoRemain 9 and photoCount 3 the allowance is 6, so a seventh
            // pick is refused and the toast shows 6.
            if (activity.selectedImages.size() >= activity.photoRemain - activity.photoCount) {
                ToastUtils.showToast(String.format(activity.maxNumToast, (activity.photoRemain - activity.photoCount) + ""));
            } else {
                // Guards against adding the same path twice.
                if (!activity.isSelected(image)) {
                    activity.selectedImages.add(image);
                    activity.updateCount(activity.selectedImages.size());
                    CheckBoxHelper.setCheckState(v, "true");
                }
            }
        }
    }
}
