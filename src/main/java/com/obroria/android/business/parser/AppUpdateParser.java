package com.obroria.android.business.parser;

import com.obroria.android.model.UpgradeInfo;

import org.json.JSONObject;

/**
 * Reads the newest app version from the config reply's "upgrade" object
 * {version, url, message, force} into the holder the upgrade dialog reads (force "1" = must
 * update).
 */
public class AppUpdateParser {
    public static UpgradeInfo fromJson(JSONObject json) {
        JSONObject upgrade = json.optJSONObject("upgrade");
        // A missing upgrade object is replaced by an empty one, so every field becomes an empty
        // string and null is never returned.
        if (upgrade == null) {
            upgrade = new JSONObject();
        }
        UpgradeInfo info = new UpgradeInfo();
        info.setVersion(upgrade.optString("version"));
        info.setApkUrl(upgrade.optString("url"));
        info.setMessage(upgrade.optString("message"));
        info.setForce(upgrade.optString("force"));
        return info;
    }
}
