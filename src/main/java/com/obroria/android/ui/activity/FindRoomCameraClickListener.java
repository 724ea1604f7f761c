/*
 * A dialog button that opens FindRoomActivity's camera and then dismisses the dialog it was
 * created with. It holds both the activity and that dialog.
 */
package com.obroria.android.ui.activity;

import android.app.Dialog;
import android.view.View;

class FindRoomCameraClickListener implements View.OnClickListener {
    final FindRoomActivity findRoomActivity;
    final Dialog dialog;

    FindRoomCameraClickListener(FindRoomActivity findRoomActivity, Dialog dialog) {
        this.findRoomActivity = findRoomActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        findRoomActivity.openCamera();
        dialog.dismiss();
    }
}
