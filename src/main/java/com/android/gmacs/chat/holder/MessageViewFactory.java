package com.android.gmacs.chat.holder;

import com.android.gmacs.message.MessageContent;

/**
 * Makes the row holder for a message content by its type; null for a type it does not know.
 */
public class MessageViewFactory {

    public BaseMessageHolder createHolder(MessageContent content) {
        // Calling equals on the literals lets a null type reach the final null instead of
        // throwing. The match is exact and case-sensitive.
        String type = content.type;
        if ("text".equals(type)) {
            return new TextMessageHolder();
        } else if ("image".equals(type)) {
            return new PictureMessageHolder();
        } else if ("audio".equals(type)) {
            return new AudioViewHolder();
        } else if ("gif".equals(type)) {
            return new GifMessageHolder();
        } else if ("location".equals(type)) {
            return new LocationMessageHolder();
        } else if ("tip".equals(type)) {
            return new TipMessageHolder();
        }
        return null;
    }
}
