/*
 * Creates view holders for message content, trying the base factory first and only then choosing
 * RentHouseViewHolder or AssistViewHolder by type. Any other type gives null.
 */
package com.android.gmacs.wumi.assist.holder;

import com.android.gmacs.message.MessageContent;
import com.android.gmacs.chat.holder.BaseMessageHolder;
import com.android.gmacs.chat.holder.MessageViewFactory;

public class WumiViewHolderFactory extends MessageViewFactory {
    @Override
    public BaseMessageHolder createHolder(MessageContent content) {
        // Holders from the base factory take priority over these custom types.
        BaseMessageHolder holder = super.createHolder(content);
        if (holder != null) {
            return holder;
        }

        if ("wumi_renthouse".equals(content.type)) {
            holder = new RentHouseViewHolder();
        } else if ("wumi_assist".equals(content.type)) {
            holder = new AssistViewHolder();
        }

        return holder;
    }
}
