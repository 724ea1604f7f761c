/*
 * Opens the comment input as a reply to this comment's author for a logged-in user, with the
 * author's nickname as hint and user id as recipient; others are sent to login.
 */
package com.obroria.android.ui.view.detail;

import android.app.Activity;
import android.view.View;

import com.obroria.android.business.callback.UserController;
import com.obroria.android.ui.util.DensityUtil;

class CommentItemMoreClickListener implements View.OnClickListener {
    final DetailCommentItem item;

    CommentItemMoreClickListener(DetailCommentItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (UserController.isLoggedIn()) {
            // If no comment input is attached, a logged-in click does nothing.
            if (item.commentTarget != null) {
                item.commentTarget.setHintName(item.commentInfo.nickname);
                item.commentTarget.setToUserId(item.commentInfo.userId);
                item.commentTarget.show();
            }
        } else {
            DensityUtil.openLogin((Activity) item.getContext());
        }
    }
}
