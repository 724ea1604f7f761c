/*
 * On a long press of a message's text, clears the holder's linkEnabled flag so the next
 * LinkClickableSpan tap opens nothing. It then shows the delete and copy dialog and consumes the
 * event.
 */
package com.android.gmacs.chat.holder;

import android.view.View;

import com.android.gmacs.view.ActionDialog;

class TextLongClickListener implements View.OnLongClickListener {
    final TextMessageHolder holder;

    TextLongClickListener(TextMessageHolder textMessageHolder) {
        this.holder = textMessageHolder;
    }

    public boolean onLongClick(View v) {
        holder.linkEnabled = false;
        ActionDialog.ActionDialogBuilder dialog = new ActionDialog.ActionDialogBuilder(holder.getView().getContext(), 1);
        dialog.setItemClickListener(new TextDeleteItemListener(this, dialog)).setItems(new String[]{"删除消息", "复制消息"}).create().show();
        return true;
    }
}
