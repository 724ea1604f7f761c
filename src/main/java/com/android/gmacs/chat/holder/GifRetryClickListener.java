/*
 * When the GIF failed icon is tapped, opens a one-item dialog and passes this listener to
 * GifRetryDialogItemListener so the item handler can reach the holder.
 */
package com.android.gmacs.chat.holder;

import android.view.View;

import com.android.gmacs.view.ActionDialog;

class GifRetryClickListener implements View.OnClickListener {

    final GifMessageHolder holder;

    GifRetryClickListener(GifMessageHolder gifMessageHolder) {
        this.holder = gifMessageHolder;
    }

    public void onClick(View v) {
        ActionDialog.ActionDialogBuilder dialog = new ActionDialog.ActionDialogBuilder(holder.getView().getContext(), 1);
        dialog.setItemClickListener(new GifRetryDialogItemListener(this)).setItems(new String[]{"是否重新下载?"}).create().show();
    }
}
