/*
 * Message content for a rental listing card with profile fields, price, location, free text and a
 * list of tags. fromJson copies string fields with optString and turns the "myTags" JSON array
 * into the tags list. toJson writes the same keys back, rebuilding "myTags" from tags, and
 * buildText renders only the text field. RentHouseViewHolder reads these public fields to fill in
 * its card.
 */
package com.android.gmacs.wumi.assist.content;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.android.gmacs.message.MessageContent;
import com.android.gmacs.view.emoji.EmojiParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RentHouseContent extends MessageContent {
    public String nickName;
    public String age;
    public String industry;
    public String price;
    public String location;
    public String text;
    public String gender;
    public String detailUrl;
    public String rentId;
    /**
     * fromJson appends to this list and never clears it.
     */
    public List<String> tags = new ArrayList<String>();
    public JSONArray myTags;

    public RentHouseContent() {
        super("wumi_renthouse");
    }

    @Override
    public void fromJson(JSONObject content) {
        nickName = content.optString("nickName");
        age = content.optString("age");
        industry = content.optString("industry");
        price = content.optString("price");
        location = content.optString("location");
        text = content.optString("text");
        gender = content.optString("gender");
        // optJSONArray gives null when "myTags" is missing or is not an array, so the check below
        // covers both cases.
        myTags = content.optJSONArray("myTags");
        detailUrl = content.optString("detailUrl");
        rentId = content.optString("rentId");
        if (myTags != null && myTags.length() != 0) {
            for (int i = 0; i < myTags.length(); i++) {
                try {
                    tags.add((String) myTags.get(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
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
        // A null target is skipped silently rather than raising an exception.
        if (obj != null) {
            try {
                obj.put("nickName", nickName);
                obj.put("age", age);
                obj.put("industry", industry);
                obj.put("price", price);
                obj.put("location", location);
                obj.put("text", text);
                obj.put("detailUrl", detailUrl);
                obj.put("gender", gender);
                obj.put("rentId", rentId);
                // The array is built from tags, not from the parsed myTags, so tags changed after
                // parsing are what gets saved.
                JSONArray tagsArr = new JSONArray();
                for (int i = 0; i < tags.size(); i++) {
                    tagsArr.put(tags.get(i));
                }
                obj.put("myTags", tagsArr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isSenderShown() {
        // The sender is hidden for listing cards.
        return false;
    }
}
