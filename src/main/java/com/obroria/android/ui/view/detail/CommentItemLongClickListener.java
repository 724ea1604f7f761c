/*
 * Long-pressing a comment shows the item's popup for a logged-in user and opens login for anyone
 * else.
 */
package com.obroria.android.ui.view.detail;

import android.app.Activity;
import android.view.View;

import com.obroria.android.business.callback.UserController;
import com.obroria.android.ui.util.DensityUtil;

class CommentItemLongClickListener implements View.OnLongClickListener {
    final DetailCommentItem item;

    CommentItemLongClickListener(DetailCommentItem item) {
        this.item = item;
    }

    @Override
    public boolean onLongClick(View view) {
        if (UserController.isLoggedIn()) {
            item.showPopup();
        } else {
            DensityUtil.openLogin((Activity) item.getContext());
        }
        // Returning true in both branches marks the long press as consumed, so no ordinary click
        // fires after it.
        return true;
    }
}
