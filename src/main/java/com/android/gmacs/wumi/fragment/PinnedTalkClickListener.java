/*
 * Builds a contact from the other-user fields of the talk captured at construction, then starts
 * the chat for that contact with the talk's message type. A row keeps opening the same talk until
 * the header is rebuilt with new listeners.
 */
package com.android.gmacs.wumi.fragment;

import android.view.View;

import com.android.gmacs.message.ChatMessage;
import com.android.gmacs.message.TalkItem;
import com.android.gmacs.util.ChatIntents;

/**
 * Opens the chat of a pinned talk.
 */
class PinnedTalkClickListener implements View.OnClickListener {
    final MessageListFragment fragment;
    final TalkItem talk;

    PinnedTalkClickListener(MessageListFragment fragment, TalkItem talk) {
        this.fragment = fragment;
        this.talk = talk;
    }

    @Override
    public void onClick(View v) {
        ChatMessage.ContactInfo contact = new ChatMessage.ContactInfo(false);
        contact.userId = talk.otherUserId;
        contact.userName = talk.otherUserName;
        contact.source = talk.otherUserSource;
        contact.avatarUrl = talk.otherUserAvatar;
        fragment.startActivity(ChatIntents.createChatIntent(fragment.getActivity(), contact, talk.msgType));
    }
}
