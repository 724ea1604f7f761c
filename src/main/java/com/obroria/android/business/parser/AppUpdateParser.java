package com.obroria.android.business.parser;

import com.obroria.android.model.ContactInfo;

import org.json.JSONObject;

/**
 * Reads the newest app version from the config reply's "upgrade" object
 * {version, url, message, force} into the holder the upgrade dialog reads: nickname is the
 * version, phone the APK address, wechat the message and qq the force flag ("1" = must update).
 */
public class AppUpdateParser {
    public static ContactInfo fromJson(JSONObject json) {
        JSONObject upgrade = json.optJSONObject("upgrade");
        if (upgrade == null) {
            upgrade = new JSONObject();
        }
        ContactInfo info = new ContactInfo();
        info.setNickname(upgrade.optString("version"));
        info.setPhone(upgrade.optString("url"));
        info.setWechat(upgrade.optString("message"));
        info.setQq(upgrade.optString("force"));
        return info;
    }
}
