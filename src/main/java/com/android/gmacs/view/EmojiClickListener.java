/*
 * Handles a tap on one canned text entry: in edit mode the entry at the stored index is placed
 * into the message field, otherwise it is sent straight away as a text message.
 */
package com.android.gmacs.view;

import android.view.View;

class EmojiClickListener implements View.OnClickListener {

    final SendMsgLayout.EmojiTextHolder holder;
    final int index;

    EmojiClickListener(SendMsgLayout.EmojiTextHolder emojiTextHolder, int i) {
        this.holder = emojiTextHolder;
        this.index = i;
    }

    @Override
    public void onClick(View view) {
        if (holder.sendMsgLayout.sendMsgListener.isEditMode()) {
            holder.sendMsgLayout.setMsgEditText(holder.texts[index]);
        } else {
            holder.sendMsgLayout.sendMsgListener.sendTextMsg(holder.texts[index]);
        }
    }
}
