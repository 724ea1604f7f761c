/*
 * Shows a text message row with emoji, a tappable URL and tappable digit runs. createView inflates
 * the left or right layout with its text color and wires a long press to the delete and copy
 * dialog. refresh sets the plain text, then replaces it with the spanned version built by
 * applySpans. The linkEnabled field is shared with TextLongClickListener and LinkClickableSpan.
 */
package com.android.gmacs.chat.holder;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.activity.BaseActivity;
import com.android.gmacs.message.MessageContent;
import com.android.gmacs.message.content.TextMessage;
import com.android.gmacs.view.emoji.EmojiSpanBuilder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextMessageHolder extends BaseMessageHolder {
    private static final Pattern URL_PATTERN = Pattern.compile("(http|https)?(\\:\\/\\/)?[a-zA-Z0-9\\-\\.]+\\.[a-zA-Z]{2,3}(:[a-zA-Z0-9]*)?[\\?([a-zA-Z0-9\\-\\._\\?\\,'/\\+&amp;%\\$#\\=~])]*");
    com.android.gmacs.message.content.TextMessage textMessage;
    private TextView textView;
    /**
     * Cleared by a long press and set back to true by the next link tap, which then opens nothing.
     */
    boolean linkEnabled = true;

    @Override
    protected View createView(LayoutInflater inflater) {
        if (textMessage.detail.fromSelf) {
            rootView = inflater.inflate(R.layout.gmacs_adapter_talk_item_right_content_text, null);
            textView = (TextView) rootView.findViewById(R.id.msg);
            // getView already returns the rootView just inflated, so its context can be used here.
            textView.setTextColor(getView().getContext().getResources().getColor(R.color.chat_right));
        } else {
            rootView = inflater.inflate(R.layout.gmacs_adapter_talk_item_left_content_text, null);
            textView = (TextView) rootView.findViewById(R.id.msg);
            textView.setTextColor(getView().getContext().getResources().getColor(R.color.chat_left));
        }
        textView.setOnLongClickListener(new TextLongClickListener(this));
        super.createView(inflater);
        return rootView;
    }

    @Override
    public void refresh() {
        super.refresh();

        if (textMessage != null) {
            textView.setText(textMessage.text);
        }

        if (applySpans(textView, this.chatActivity)) {
        } else {
        	
        }
    }


    private boolean applySpans(TextView msgView, BaseActivity chatActivity) {
        SpannableString spanned = EmojiSpanBuilder.getInstance().build(this.chatActivity, textMessage.text);
        Matcher m = URL_PATTERN.matcher(textMessage.text);
        // Only the first URL match gets a span.
        if (m.find()) {
            String url = textMessage.text.substring(m.start(), m.end());
            spanned.setSpan(new LinkClickableSpan(this, url, chatActivity), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        Pattern phonePattern = Pattern.compile("\\d*");
        Matcher matcher = phonePattern.matcher(textMessage.text);
        while (matcher.find()) {
            String phone = matcher.group();
            int phoneLength = matcher.end() - matcher.start();
            // Links runs of 7 to 23 digits, or 5 digits starting with "100": "1234567" (7 digits)
            // and "10012" qualify, "12345" does not. The empty matches that \d* also yields have
            // length 0 and are skipped.
            if ((phoneLength >= 7 && phoneLength <= 23)
                    || (phoneLength == 5 && phone.startsWith("100"))) {
                spanned.setSpan(new PhoneLinkSpan(this, phone, chatActivity), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        boolean result;
        if (spanned != null) {
            msgView.setText(spanned);
            msgView.setMovementMethod(LinkMovementMethod.getInstance());
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    protected void bindMessage(MessageContent message) {
        if (message instanceof com.android.gmacs.message.content.TextMessage) {
            textMessage = (TextMessage) message;
        }
    }
}
