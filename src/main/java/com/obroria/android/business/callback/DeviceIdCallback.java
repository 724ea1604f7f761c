/*
 * Completes the server branch of the device id lookup. On success the id is set on UserSession,
 * written to the per-environment cache file through ConfigManager, and DeviceIdReady is posted on
 * the default EventBus.
 */
package com.obroria.android.business.callback;

import com.obroria.android.business.model.LaunchEvents;
import com.obroria.android.common.net.ResponseCallback;
import com.obroria.android.common.net.UserSession;
import com.obroria.core.request.DownloadResult;
import com.obroria.core.request.HttpRequest;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

class DeviceIdCallback implements ResponseCallback {
    final ConfigManager manager;

    DeviceIdCallback(ConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(HttpRequest request, DownloadResult result, JSONObject object) {
        // optString gives "" when "device_id" is missing, and that empty id is still set, cached
        // and announced as ready.
        String iid = object.optString("device_id");
        UserSession.deviceId = iid;
        manager.writeCachedIid(iid);
        EventBus.getDefault().post(new LaunchEvents.DeviceIdReady());
    }

    @Override
    public void onProgress(boolean status, long totalSize, long currentSize) {
    }

    @Override
    public void onFailure(HttpRequest request, DownloadResult result, String code, String message) {
        // No id is set on failure; listeners get DeviceIdFailed instead.
        EventBus.getDefault().post(new LaunchEvents.DeviceIdFailed());
    }
}
