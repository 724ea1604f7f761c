/*
 * Holds a place's longitude, latitude and address, read from and written to JSON fields with the
 * same names. It is summarised as a fixed label followed by the address.
 */
package com.android.gmacs.message.content;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.android.gmacs.message.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A place on the map and its address.
 */
public class LocationMessage extends MessageContent {
    public double longitude;
    public double latitude;
    public String address;

    public LocationMessage() {
        super("location");
    }

    @Override
    public String getSummaryText() {
        return buildText(null).toString();
    }

    @Override
    public void fromJson(JSONObject json) {
        // optDouble yields NaN for an absent coordinate, and optString yields an empty address.
        longitude = json.optDouble("longitude");
        latitude = json.optDouble("latitude");
        address = json.optString("address");
    }

    @Override
    public void toJson(JSONObject json, boolean summary) {
        try {
            // The summary flag is ignored, and every field is written each time.
            json.put("longitude", longitude);
            json.put("latitude", latitude);
            json.put("address", address);
        } catch (JSONException e) {
            // keys are never null
        }
    }

    @Override
    public SpannableStringBuilder buildText(Context context) {
        // A null address adds nothing after the label.
        return new SpannableStringBuilder("[位置]" + (address == null ? "" : address));
    }

    @Override
    public boolean isSenderShown() {
        return true;
    }
}
