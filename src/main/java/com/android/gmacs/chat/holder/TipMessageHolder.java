/*
 * Draws a tip message as a single centered grey TextView that serves as the whole row. Each
 * refresh fills it with the tip's text.
 */
package com.android.gmacs.chat.holder;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.message.MessageContent;
import com.android.gmacs.message.content.TipMessage;

/**
 * A tip line in the middle of the chat, such as a notice or an unsupported message.
 */
public class TipMessageHolder extends BaseMessageHolder {
    TipMessage tipMessage;
    private TextView textView;

    @Override
    protected View createView(LayoutInflater inflater) {
        textView = new TextView(inflater.getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(inflater.getContext().getResources().getColor(R.color.dark_grey));
        // rootView is set before delegating to super.createView, whose return value becomes the
        // holder's view.
        rootView = textView;
        return super.createView(inflater);
    }

    @Override
    public void refresh() {
        super.refresh();
        textView.setText(tipMessage.text);
    }

    @Override
    protected void bindMessage(MessageContent message) {
        // Content of any other type is ignored, so refresh needs a TipMessage to have been bound
        // first.
        if (message instanceof TipMessage) {
            tipMessage = (TipMessage) message;
        }
    }
}
