/*
 * Handles taps in the picture long-press dialog. Position 0 deletes the message through the holder
 * and closes the dialog it was given. Any other position does nothing and leaves the dialog open.
 */
package com.android.gmacs.chat.holder;

import android.view.View;
import android.widget.AdapterView;

import com.android.gmacs.view.ActionDialog;

class PictureDeleteItemListener implements AdapterView.OnItemClickListener {
    final PictureLongClickListener parent;
    final ActionDialog.ActionDialogBuilder dialog;

    PictureDeleteItemListener(PictureLongClickListener longClickListener, ActionDialog.ActionDialogBuilder actionDialogBuilder) {
        this.parent = longClickListener;
        this.dialog = actionDialogBuilder;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        switch (position) {
            case 0:
                this.parent.holder.deleteMessage();
                this.dialog.dismiss();
                break;
            default:
                break;
        }
    }
}
