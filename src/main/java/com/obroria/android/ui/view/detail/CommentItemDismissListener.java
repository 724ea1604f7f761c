/*
 * When the comment item's popup closes, sets the comment text's background to transparent
 * (0x00000000, alpha zero).
 */
package com.obroria.android.ui.view.detail;

import android.widget.PopupWindow;

class CommentItemDismissListener implements PopupWindow.OnDismissListener {
    final DetailCommentItem item;
    CommentItemDismissListener(DetailCommentItem item) {
        this.item = item;
    }

    @Override
    public void onDismiss() {
        item.contentTv.setBackgroundColor(0x00000000);
    }
}
