/*
 * Holds a voice message's remote url, local file path and length in seconds. These are read from
 * and written to JSON fields with the same names, and the message shows as a fixed label in
 * summaries.
 */
package com.android.gmacs.message.content;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.android.gmacs.message.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Voice message: the remote url once uploaded, the local recording and its length.
 */
public class AudioMessage extends MessageContent {
    public String url;
    public String localPath;
    /**
     * Length in seconds.
     */
    public int duration;

    public AudioMessage() {
        super("audio");
    }

    @Override
    public String getSummaryText() {
        // buildText ignores its context, so null is passed.
        return buildText(null).toString();
    }

    @Override
    public void fromJson(JSONObject json) {
        // For an absent key, optString gives an empty string and optInt gives 0.
        url = json.optString("url");
        localPath = json.optString("localPath");
        duration = json.optInt("duration");
    }

    @Override
    public void toJson(JSONObject json, boolean summary) {
        // The summary flag is ignored, and all three fields are written every time.
        try {
            json.put("url", url);
            json.put("localPath", localPath);
            json.put("duration", duration);
        } catch (JSONException e) {
            // keys are never null
        }
    }

    @Override
    public SpannableStringBuilder buildText(Context context) {
        return new SpannableStringBuilder("[语音]");
    }

    @Override
    public boolean isSenderShown() {
        return true;
    }
}
