/*
 * Opens the album screen from the photo picker dialog, passing how many more photos may be chosen,
 * and then closes the dialog.
 */
package com.obroria.android.ui.view;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.view.View;

import com.obroria.R;
import com.obroria.android.common.util.Navigator;
import com.obroria.android.ui.util.ToastUtil;

class GalleryOpenClickListener implements View.OnClickListener {
    final PhotoGridView view;
    final Dialog dialog;

    GalleryOpenClickListener(PhotoGridView view, Dialog dialog) {
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (view.photos != null) {
            int count = view.photos.size() - 1;
        }
        try {
            ContentValues extras = new ContentValues();
            extras.put("photoCount", 0); // 已有几张
            // The count is read from the list on each click; with 4 entries in photos this passes
            // 6 - 3 = 3.
            extras.put("photoRemain", 6 - (view.photos.size() - 1)); // 还能选几张
            extras.put("extra_open_anim_in", R.anim.activity_push_up_in);
            extras.put("from_id", 2001);
            Navigator.navigate(view.activity, "gmacsAlbumActivity", extras, 4);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(view.context, "未找到系统相册");
        } catch (Exception e) {
            ToastUtil.showToast(view.context, "未找到系统相册");
        }
        // The dialog is dismissed whether or not navigation succeeded.
        dialog.dismiss();
    }
}
