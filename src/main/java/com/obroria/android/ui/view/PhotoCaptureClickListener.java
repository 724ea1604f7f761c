/*
 * Launches the camera from the photo picker dialog, asking it to write the picture into a new file
 * under the DCIM path, and then closes the dialog.
 */
package com.obroria.android.ui.view;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.obroria.android.ui.activity.BaseActivity;

import java.io.File;
import java.util.Date;

/**
 * 弹出对话框中的拍照选项：启动相机拍照 .
 *
 */
class PhotoCaptureClickListener implements View.OnClickListener{
    final Dialog dialog;
    final PhotoGridView view;

    PhotoCaptureClickListener(PhotoGridView view, Dialog dialog) {
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File file = new File(PhotoGridView.dcimPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // createTempFile appends a generated number between the date-formatted prefix and
            // ".jpg", so two captures with the same formatted time still get separate files.
            File newFile = File.createTempFile(view.dateFormat.format(new Date()) + "", ".jpg", file);
            // The URI is stored on the view so the result handler for the camera request can find
            // the photo.
            view.photoUri = Uri.fromFile(newFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, view.photoUri);
            view.activity.startActivityForResult(intent, BaseActivity.REQUEST_CODE_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.dismiss();
    }
}
