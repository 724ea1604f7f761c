/*
 * Handles the two items of the text long-press dialog. Position 0 deletes the message through the
 * holder. Position 1 copies the message text to the clipboard and shows a toast. The dialog is
 * dismissed after any item, including positions that match no case.
 */
package com.android.gmacs.chat.holder;

import android.view.View;
import android.widget.AdapterView;

import com.android.gmacs.util.ClipboardUtil;
import com.android.gmacs.util.ToastUtils;
import com.android.gmacs.view.ActionDialog;

class TextDeleteItemListener implements AdapterView.OnItemClickListener {
    final TextLongClickListener parent;
    final ActionDialog.ActionDialogBuilder dialog;

    TextDeleteItemListener(TextLongClickListener textLongClickListener, ActionDialog.ActionDialogBuilder actionDialogBuilder) {
        this.parent = textLongClickListener;
        this.dialog = actionDialogBuilder;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        switch (position) {
            case 0:
                this.parent.holder.deleteMessage();
                this.dialog.dismiss();
                break;
            case 1:
                ClipboardUtil.copy(this.parent.holder.textMessage.text, this.parent.holder.chatActivity);
                ToastUtils.showToast("已复制");
                break;
        }
        this.dialog.dismiss();
    }
}
