/*
 * Launches the system camera for a new profile photo, but only when external storage is mounted,
 * and dismisses the chooser dialog first. A timestamp-named temporary .jpg is created in
 * ProfileActivity.dcimDir, and its Uri is stored in the activity's imageUri. The camera is told to
 * write the full-size image to that Uri, and the result returns to the activity under request code
 * 101.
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

class CameraCaptureClickListener implements View.OnClickListener {
    final ProfileActivity activity;
    final Dialog dialog;

    CameraCaptureClickListener(ProfileActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Without mounted storage the output file can't be made, so only a toast is shown and the
        // dialog stays open.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.showToast(activity, "储存卡已拔出，此功能将暂时不可用");
            return;
        }
        dialog.dismiss();
        try {
            // 启动本机系统的相机程序
            Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 指定存储路径，这样就可以保存原图了
            File dir = new File(ProfileActivity.dcimDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // createTempFile inserts a generated part between the timestamp prefix and the .jpg
            // suffix, so two captures in the same second still get separate files.
            File tempFile = File.createTempFile(new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date()) + "", ".jpg", dir);
            activity.imageUri = Uri.fromFile(tempFile);
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, activity.imageUri);
            activity.startActivityForResult(intentFromCapture, 101);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
