/*
 * Message content for assistant notices, with display text, a link url and a rent id. fromJson and
 * toJson read and write the same three keys, so a message survives a round trip. buildText renders
 * the text with emoji parsing.
 */
package com.android.gmacs.wumi.assist.content;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.android.gmacs.message.MessageContent;
import com.android.gmacs.view.emoji.EmojiParser;

import org.json.JSONException;
import org.json.JSONObject;

public class AssistContent extends MessageContent {
    public String text;
    public String url;
    public String rentId;

    public AssistContent() {
        super("wumi_assist");
    }

    @Override
    public void fromJson(JSONObject content) {
        // optString gives an empty string rather than null for a missing key, so all three fields
        // are non-null after parsing.
        text = content.optString("text");
        url = content.optString("url");
        rentId = content.optString("rentId");
    }

    @Override
    public String getSummaryText() {
        // The text is the summary, so it is what buildText renders.
        return text;
    }

    @Override
    public SpannableStringBuilder buildText(Context context) {
        SpannableStringBuilder emoStr = new SpannableStringBuilder();
        emoStr.append(EmojiParser.getInstance().parseEmoji(context, getSummaryText(), 20));
        return emoStr;
    }

    @Override
    public void toJson(JSONObject obj, boolean original) {
        try {
            // These keys must match the ones fromJson reads, or stored messages would lose fields
            // on reload.
            obj.put("text", text);
            obj.put("url", url);
            obj.put("rentId", rentId);
        } catch (JSONException e) {
            // won't be throw
        }
    }

    @Override
    public boolean isSenderShown() {
        // Unlike RentHouseContent, this type shows the sender.
        return true;
    }
}
