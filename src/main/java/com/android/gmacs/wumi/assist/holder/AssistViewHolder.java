/*
 * Shows an assistant notice as its text plus a formatted time. bindMessage keeps the content only
 * when it is an AssistContent. createView inflates the notice layout and attaches the row click
 * listener, and refresh fills the text and time and attaches the link listener to the text. With
 * no content bound, refresh hides the text view instead.
 */
package com.android.gmacs.wumi.assist.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.gmacs.message.MessageContent;
import com.android.gmacs.chat.holder.BaseMessageHolder;
import com.android.gmacs.util.TimeUtils;
import com.android.gmacs.wumi.ResourceIds;
import com.android.gmacs.wumi.assist.content.AssistContent;

public class AssistViewHolder extends BaseMessageHolder {
    AssistContent content;

    private TextView noticeText;
    private TextView timeText;

    @Override
    protected void bindMessage(MessageContent content) {
        // Content of any other type leaves the previously bound content unchanged.
        if (content instanceof AssistContent) {
            this.content = (AssistContent) content;
        }
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        rootView = inflater.inflate(ResourceIds.LayoutIds.wumi_msg_assist_notice, null);
        noticeText = (TextView) rootView.findViewById(ResourceIds.ViewIds.tv_assist_notice);
        timeText = (TextView) rootView.findViewById(ResourceIds.ViewIds.tv_assist_time);
        // The row listener is set once here, while the text listener is set on every refresh.
        rootView.setOnClickListener(new AssistHolderClickListener(this));
        super.createView(inflater);
        return rootView;
    }

    @Override
    public void refresh() {
        if (content != null) {
            noticeText.setVisibility(View.VISIBLE);
            noticeText.setText(content.text);
            // The time comes from the message detail, not from the content's own fields.
            timeText.setText(TimeUtils.formatMessageTime(content.detail.updateTime));
            noticeText.setOnClickListener(new AssistLinkClickListener(this));
        } else {
            // Only the notice text is hidden, and the time view keeps whatever it showed before.
            noticeText.setVisibility(View.GONE);
        }
        super.refresh();
    }
}
