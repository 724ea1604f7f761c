/*
 * Opens the logged-in user's own profile when the right-side avatar in a chat is tapped. It logs
 * and records the same im_headicon event as the left avatar and differs only in the userId it
 * sends.
 */
package com.obroria.android.ui.activity;

import android.content.ContentValues;
import android.view.View;

import com.obroria.android.common.analytics.EventTracker;
import com.obroria.android.common.net.UserSession;
import com.obroria.android.common.util.Navigator;
import com.obroria.core.util.Logger;

class ChatRightAvatarClickListener implements View.OnClickListener {
    final ChatActivity chatActivity;

    ChatRightAvatarClickListener(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public void onClick(View v) {
        Logger.debug(chatActivity.tag, "onRightAvatarClick");
        EventTracker.onEvent("im_headicon");
        ContentValues userContentValues = new ContentValues();
        // The id comes from the static UserSession, not from the chat activity.
        userContentValues.put("userId", UserSession.userId);
        Navigator.navigate(chatActivity, "userInfoActivity", userContentValues);
    }
}
