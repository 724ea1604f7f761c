/*
 * Handles a click on the comment header: a logged-in user gets the comment input opened with no
 * hint and addressed to the header's target id, while anyone else is sent to login.
 */
package com.obroria.android.ui.view.detail;

import android.app.Activity;
import android.view.View;

import com.obroria.android.business.callback.UserController;
import com.obroria.android.ui.util.DensityUtil;

class CommentHeaderClickListener implements View.OnClickListener {
    final DetailCommentHeader header;

    CommentHeaderClickListener(DetailCommentHeader header) {
        this.header = header;
    }

    @Override
    public void onClick(View view) {
        if (UserController.isLoggedIn()) {
            // Without an attached comment input, a logged-in click does nothing.
            if (header.commentTarget != null) {
                header.commentTarget.clearHint();
                header.commentTarget.setToUserId(header.targetId);
                header.commentTarget.show();
            }
        } else {
            // The header's context must be an Activity, or this cast throws ClassCastException.
            DensityUtil.openLogin((Activity) header.getContext());
        }
    }
}
