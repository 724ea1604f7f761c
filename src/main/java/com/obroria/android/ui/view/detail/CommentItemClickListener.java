/*
 * Forwards a click on a comment item to the item's postReply method, with no login or null check
 * of its own.
 */
package com.obroria.android.ui.view.detail;

import android.view.View;

class CommentItemClickListener implements View.OnClickListener {
    final DetailCommentItem item;

    CommentItemClickListener(DetailCommentItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        item.postReply();
    }
}
