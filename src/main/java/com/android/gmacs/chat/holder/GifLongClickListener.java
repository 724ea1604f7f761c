/*
 * On a long press of a GIF, opens a one-item action dialog. Item clicks go to
 * GifDeleteItemListener, which reaches the holder through this listener's holder field.
 */
package com.android.gmacs.chat.holder;

import android.view.View;

import com.android.gmacs.view.ActionDialog;

class GifLongClickListener implements View.OnLongClickListener {
    final GifMessageHolder holder;

    GifLongClickListener(GifMessageHolder gifMessageHolder) {
        this.holder = gifMessageHolder;
    }

    public boolean onLongClick(View v) {
        ActionDialog.ActionDialogBuilder dialog = new ActionDialog.ActionDialogBuilder(holder.getView().getContext(), 1);
        dialog.setItemClickListener(new GifDeleteItemListener(this)).setItems(new String[]{"删除消息"}).create().show();
        return false;
    }
}
