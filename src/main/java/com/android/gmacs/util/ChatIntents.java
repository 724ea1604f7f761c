package com.android.gmacs.util;

import android.content.Context;
import android.content.Intent;

import com.android.gmacs.message.ChatMessage;
import com.android.gmacs.message.TalkItem;
import com.dalsarix.gmacs.proto.CommonPB;

/**
 * Intents into the chat screens. The screens are the host app's, named by class name.
 */
public class ChatIntents {
    /**
     * Host screens are named by string, so this code builds without them. If a class is renamed,
     * starting the intent fails at run time.
     */
    private static final String chatActivity = "com.obroria.android.ui.activity.ChatActivity";
    private static final String defaultActivity = "com.obroria.android.ui.activity.MainActivity";
    private static final String webActivity = "com.android.gmacs.activity.GmacsWebViewActivity";

    /**
     * Carries the talk in the extras that the chat screen reads with TalkItem.readFromIntent.
     */
    public static Intent createChatIntent(Context context, ChatMessage.ContactInfo contact, CommonPB.MsgType msgType) {
        TalkItem talk = new TalkItem();
        talk.otherUserId = contact.userId;
        talk.otherUserName = contact.userName;
        talk.otherUserAvatar = contact.avatarUrl;
        talk.otherUserSource = contact.source;
        talk.msgType = msgType;
        Intent intent = new Intent();
        // The activity is looked up in the package of the given context.
        intent.setClassName(context, chatActivity);
        // Written last, after every field is set; fields not set above keep TalkItem's defaults.
        talk.writeToIntent(intent);
        return intent;
    }

    public static String getDefaultActivityClassName() {
        return defaultActivity;
    }

    /**
     * The screen that shows a web page (extras extra_url and extra_title).
     */
    public static String getWebActivityClassName() {
        return webActivity;
    }
}
