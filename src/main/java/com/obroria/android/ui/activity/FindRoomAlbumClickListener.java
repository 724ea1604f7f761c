/*
 * Dialog button handler that opens the album through the activity and then dismisses the dialog
 * that holds the button.
 */
package com.obroria.android.ui.activity;

import android.app.Dialog;
import android.view.View;

class FindRoomAlbumClickListener implements View.OnClickListener {
    final FindRoomActivity activity;
    final Dialog dialog;

    FindRoomAlbumClickListener(FindRoomActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.openAlbum();
        dialog.dismiss();
    }
}
