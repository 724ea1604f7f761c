/*
 * Base class for one chat-row view holder. render binds the message, builds the row view, puts it
 * into the given parent and tags the view with the holder so the holder can be found from the
 * view. Subclasses implement bindMessage to keep a typed copy of the message, and override
 * createView to inflate rootView and then call super, which returns it.
 */
package com.android.gmacs.chat.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.gmacs.activity.GmacsChatActivity;
import com.android.gmacs.adapter.ChatAdapter;
import com.android.gmacs.message.MessageContent;

public abstract class BaseMessageHolder implements View.OnClickListener {
    protected View rootView;
    protected int position;
    protected ChatAdapter chatAdapter;
    public GmacsChatActivity chatActivity;
    private MessageContent message;
    protected String simpleName = getClass().getSimpleName();

    public View render(MessageContent message, ViewGroup parent, LayoutInflater inflater, int position, ChatAdapter chatAdapter, GmacsChatActivity chatActivity) {
        try {
            // init must run before createView, because subclass createView reads the message that
            // bindMessage stored. Any exception is printed and rootView is returned as it stands.
            this.init(position, chatAdapter, chatActivity, message);
            parent.removeAllViews();
            parent.addView(createView(inflater), 0);
            rootView.setTag(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    public void init(int position, ChatAdapter chatAdapter, GmacsChatActivity chatActivity, MessageContent message) {
        this.chatAdapter = chatAdapter;
        this.chatActivity = chatActivity;
        this.position = position;
        this.message = message;
        bindMessage(message);
    }

    protected abstract void bindMessage(MessageContent message);

    public View getView() {
        return rootView;
    }

    protected View createView(LayoutInflater inflater) {
        return rootView;
    }

    public void onClick(View v) {

    }

    public void refresh() {

    }

    protected void deleteMessage() {
        if (message != null) {
            com.obroria.core.util.Logger.debug("mIMMsg----", message + "");
            chatAdapter.removeMessage(position);
        }
    }
}
