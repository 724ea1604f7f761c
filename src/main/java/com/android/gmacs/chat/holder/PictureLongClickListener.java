/*
 * On a long press of a picture, shows a one-item delete dialog and returns true. This consumes the
 * long press, so the view's plain click listener does not also open the viewer.
 */
package com.android.gmacs.chat.holder;

import android.view.View;

import com.android.gmacs.view.ActionDialog;

class PictureLongClickListener implements View.OnLongClickListener {
    final PictureMessageHolder holder;

    PictureLongClickListener(PictureMessageHolder pictureMessageHolder) {
        this.holder = pictureMessageHolder;
    }

    public boolean onLongClick(View v) {
        ActionDialog.ActionDialogBuilder dialog = new ActionDialog.ActionDialogBuilder(holder.getView().getContext(), 1);
        dialog.setItems(new String[]{"删除消息"}).setItemClickListener(new PictureDeleteItemListener(this, dialog)).create().show();
        return true;
    }
}
