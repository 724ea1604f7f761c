/*
 * Applies the startup config response in a fixed order: the upgrade info is stored and checked
 * first, then the login flag is set, then eight option types are refreshed, and last the topic_url
 * and upload_server values are stored. Each loadOption call runs its own request in turn, so this
 * success handler does network and database work one step after another on whatever thread calls
 * it.
 */
package com.obroria.android.business.callback;

import android.text.TextUtils;

import com.obroria.android.common.net.ResponseCallback;
import com.obroria.core.request.DownloadResult;
import com.obroria.core.request.HttpRequest;
import com.obroria.core.util.AppContext;
import com.obroria.core.util.StreamUtil;

import java.io.InputStream;

import org.json.JSONObject;

class ConfigCallback implements ResponseCallback {
    final ConfigManager manager;

    ConfigCallback(ConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(HttpRequest request, DownloadResult result, JSONObject object) {
        manager.saveUpgradeOption(object);
        manager.applyWxLoginFlag(object);
        manager.loadOption("options", object);
        manager.loadOption("industry", object);
        manager.loadOption("xingzuo", object);
        manager.loadOption("wo", object);
        manager.loadOption("citys", object);
        manager.loadOption("chaoxiang", object);
        manager.loadOption("skills", object);
        manager.loadOption("activity", object);

        // Both save methods skip a key whose value is missing or empty, which keeps the row stored
        // before.
        manager.saveOptionIfPresent("topic_url", object);
        manager.saveOptionAndRefresh("upload_server", object);
    }

    @Override
    public void onProgress(boolean status, long totalSize, long currentSize) {
    }

    @Override
    public void onFailure(HttpRequest request, DownloadResult result, String code, String message) {
        try {
            // Reads the bundled options; the parsed result is not used
            InputStream ins = AppContext.context.getAssets().open("local_data/options");
            String options = StreamUtil.readStreamToString(ins);
            JSONObject json = null;
            // An empty asset leaves json null; a missing asset or malformed text throws and is
            // only printed.
            if (!TextUtils.isEmpty(options)) {
                json = new JSONObject(options);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
