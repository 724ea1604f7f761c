/*
 * Base for a message's typed content. Subclasses convert themselves to and from JSON, build
 * display and summary text, and say whether the sender name is shown. MessageDetail.setContent
 * fills type-dependent state and points detail back at the owner. visible starts true,
 * isNotifiable returns true unless overridden, and readExtra is an empty hook.
 */
package com.android.gmacs.message;

import android.content.Context;
import android.text.SpannableStringBuilder;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * @class MessageContent
 */
public abstract class MessageContent implements Serializable {
    private static final long serialVersionUID = -7752898722684757993L;

    public MessageContent(String type) {
        this.type = type;
    }

    /**
     * Content type key, such as text or image. setContent copies it into
     * MessageDetail.contentType, and MessageSender.sendByType casts the content by it.
     */
    public String type;
    public MessageDetail detail;
    private boolean visible = true;
    protected void readExtra(JSONObject json) {

    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Whether an incoming message of this content may raise a notification.
     */
    public boolean isNotifiable() {
        return true;
    }

    public abstract String getSummaryText();
    public abstract void fromJson(JSONObject json);
    public abstract void toJson(JSONObject json, boolean summary);
    public abstract SpannableStringBuilder buildText(Context context);
    public abstract boolean isSenderShown();
}
