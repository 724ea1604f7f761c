/*
 * Opens the other chat party's profile when their avatar is tapped. It logs the tap, records the
 * im_headicon analytics event, then navigates to userInfoActivity with chatTarget as the userId.
 */
package com.obroria.android.ui.activity;

import android.content.ContentValues;
import android.view.View;

import com.obroria.android.common.analytics.EventTracker;
import com.obroria.android.common.util.Navigator;
import com.obroria.core.util.Logger;

class ChatLeftAvatarClickListener implements View.OnClickListener {
    final ChatActivity chatActivity;

    ChatLeftAvatarClickListener(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public void onClick(View v) {
        Logger.debug(chatActivity.tag, "onLeftAvatarClick");
        EventTracker.onEvent("im_headicon");
        // The route's parameters go in a ContentValues, and userId is the only key set.
        ContentValues userContentValues = new ContentValues();
        userContentValues.put("userId", chatActivity.chatTarget);
        Navigator.navigate(chatActivity, "userInfoActivity", userContentValues);
    }
}
