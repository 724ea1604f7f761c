/*
 * Opens the user info screen for a comment's author when its avatar is clicked, but only while the
 * comment item is highlighted; otherwise the click is ignored.
 */
package com.obroria.android.ui.view.detail;

import android.content.ContentValues;
import android.view.View;

import com.obroria.android.common.util.Navigator;

class CommentItemAvatarClickListener implements View.OnClickListener {
    final DetailCommentItem item;

    CommentItemAvatarClickListener(DetailCommentItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (item.highlighted) {
            ContentValues values = new ContentValues();
            values.put("userId", item.commentInfo.userId);
            Navigator.navigate(item.getContext(), "userInfoActivity", values);
        }
    }
}
