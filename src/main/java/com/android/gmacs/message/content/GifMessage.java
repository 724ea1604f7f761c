/*
 * Holds an animated emoji message's id, stored in JSON under the key localId. In summaries the
 * message shows as a fixed label.
 */
package com.android.gmacs.message.content;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.android.gmacs.message.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Animated emoji message.
 */
public class GifMessage extends MessageContent {
    /**
     * Id of the animated emoji, shared by both sides.
     */
    public long emojiId;

    public GifMessage() {
        super("gif");
    }

    @Override
    public String getSummaryText() {
        // buildText ignores its context, so null is passed here.
        return buildText(null).toString();
    }

    @Override
    public void fromJson(JSONObject json) {
        // Reads the same localId key that toJson writes, so the id survives a round trip. A
        // missing key gives 0.
        emojiId = json.optLong("localId");
    }

    @Override
    public void toJson(JSONObject json, boolean summary) {
        try {
            json.put("localId", emojiId);
        } catch (JSONException e) {
            // keys are never null
        }
    }

    @Override
    public SpannableStringBuilder buildText(Context context) {
        return new SpannableStringBuilder("[动画表情]");
    }

    @Override
    public boolean isSenderShown() {
        return true;
    }
}
