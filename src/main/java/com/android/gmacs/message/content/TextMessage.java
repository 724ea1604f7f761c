/*
 * Holds a text message's body, stored in JSON under the key text and shown as written.
 */
package com.android.gmacs.message.content;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.android.gmacs.message.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain text message.
 */
public class TextMessage extends MessageContent {
    public String text;

    public TextMessage() {
        this("text");
    }

    /**
     * Lets subclasses such as TipMessage keep this text field and JSON form while using their own
     * type name.
     */
    protected TextMessage(String type) {
        super(type);
    }

    @Override
    public String getSummaryText() {
        return buildText(null).toString();
    }

    @Override
    public void fromJson(JSONObject json) {
        text = json.optString("text");
    }

    @Override
    public void toJson(JSONObject json, boolean summary) {
        try {
            json.put("text", text);
        } catch (JSONException e) {
            // keys are never null
        }
    }

    @Override
    public SpannableStringBuilder buildText(Context context) {
        // A null text shows as an empty string, and so does getSummaryText, which calls this.
        return new SpannableStringBuilder(text == null ? "" : text);
    }

    @Override
    public boolean isSenderShown() {
        return true;
    }
}
