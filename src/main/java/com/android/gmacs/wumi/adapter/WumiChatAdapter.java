package com.android.gmacs.wumi.adapter;

import android.content.Context;
import android.view.View;

import com.android.gmacs.R;
import com.android.gmacs.adapter.ChatAdapter;
import com.android.gmacs.message.MessageDetail;
import com.android.gmacs.message.TalkItem;

/**
 * The chat list with the assistant's cards: a notice, and a house card from either side, each get
 * a row type of its own (their holders build different views), beyond the built-in ones. They show
 * in the notice row, without avatars.
 */
public class WumiChatAdapter extends ChatAdapter {
    /**
     * Each type takes the next number of the shared VIEW_TYPE_COUNT when this class loads, so the
     * count also grows to cover the three.
     */
    public static int TYPE_ASSIST = VIEW_TYPE_COUNT++;
    public static int TYPE_RIGHT_RENTHOUSE = VIEW_TYPE_COUNT++;
    public static int TYPE_LEFT_RENTHOUSE = VIEW_TYPE_COUNT++;

    public WumiChatAdapter(Context context, TalkItem conversation) {
        super(context, conversation);
    }

    @Override
    public int getItemViewType(int position) {
        MessageDetail detail = getMessage(position).detail;
        String dataType = detail.getContent().type;
        if ("wumi_renthouse".equals(dataType)) {
            return detail.fromSelf ? TYPE_RIGHT_RENTHOUSE : TYPE_LEFT_RENTHOUSE;
        } else if ("wumi_assist".equals(dataType)) {
            return TYPE_ASSIST;
        }
        return super.getItemViewType(position);
    }

    @Override
    protected View inflateItemView(int viewType) {
        View view = super.inflateItemView(viewType);
        // A type the parent gives no view for gets the notice row layout, which is where the
        // assistant's cards show.
        if (view == null) {
            view = inflater.inflate(R.layout.gmacs_adapter_chat_notice_item, null);
        }
        return view;
    }
}
