package com.android.gmacs.message.content;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.android.gmacs.message.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picture message: the remote url once uploaded, and the local file it came from.
 */
public class ImageMessage extends MessageContent {
    public String url;
    public String localPath;
    /**
     * While the image uploads this holds the percent uploaded.
     */
    public int uploadPercent;

    public ImageMessage() {
        super("image");
    }

    @Override
    public String getSummaryText() {
        return buildText(null).toString();
    }

    @Override
    public void fromJson(JSONObject json) {
        // A missing key reads as an empty string. uploadPercent is not read here and starts at 0.
        url = json.optString("url");
        localPath = json.optString("localPath");
    }

    /**
     * uploadPercent is not written, so progress is lost whenever the message goes through json.
     */
    @Override
    public void toJson(JSONObject json, boolean summary) {
        try {
            // Before upload url may be null, which leaves the key out.
            json.put("url", url);
            json.put("localPath", localPath);
        } catch (JSONException e) {
            // keys are never null
        }
    }

    @Override
    public SpannableStringBuilder buildText(Context context) {
        return new SpannableStringBuilder("[图片]");
    }

    @Override
    public boolean isSenderShown() {
        return true;
    }
}
