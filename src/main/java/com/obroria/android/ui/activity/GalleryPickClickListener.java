/*
 * Opens the system image picker for a profile photo, but only when external storage is mounted,
 * and dismisses the chooser dialog first. Before launching, it creates a timestamp-named temporary
 * .jpg in ProfileActivity.picturesDir and stores its Uri in the activity's imageUri. The pick
 * returns to the activity under request code 102.
 */
package com.obroria.android.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.obroria.android.ui.util.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

class GalleryPickClickListener implements View.OnClickListener {
    final ProfileActivity activity;
    final Dialog dialog;

    GalleryPickClickListener(ProfileActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // When storage isn't mounted, only a toast appears and the dialog stays open.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.showToast(activity, "储存卡已拔出，此功能将暂时不可用");
            return;
        }
        dialog.dismiss();
        try {
            Intent intentFromGallery = new Intent(Intent.ACTION_PICK);
            intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

            File dir = new File(ProfileActivity.picturesDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Unlike in the camera listener, this Uri is not handed to the picker. It is only kept
            // in imageUri, whose path AvatarUploadCallback later posts as the local avatar.
            File tempFile = File.createTempFile(new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date()) + "", ".jpg", dir);
            activity.imageUri = Uri.fromFile(tempFile);
            activity.startActivityForResult(intentFromGallery, 102);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
