/*
 * Reports the result of the start image request made by ConfigManager on the default EventBus.
 * Success yields the image URL text, and failure yields the "code, message" text.
 */
package com.obroria.android.business.callback;

import com.obroria.android.business.model.LaunchEvents;
import com.obroria.android.common.net.ResponseCallback;
import com.obroria.core.request.DownloadResult;
import com.obroria.core.request.HttpRequest;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

class StartImageCallback implements ResponseCallback {
    final ConfigManager manager;

    StartImageCallback(ConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(HttpRequest request, DownloadResult result, JSONObject object) {
        LaunchEvents.StartImageLoaded loaded = new LaunchEvents.StartImageLoaded();
        // optString returns "" when "data" is missing, so StartImageLoaded can carry an empty url.
        loaded.url = object.optString("data");
        EventBus.getDefault().post(loaded);
    }

    @Override
    public void onProgress(boolean status, long totalSize, long currentSize) {
    }

    @Override
    public void onFailure(HttpRequest request, DownloadResult result, String code, String message) {
        LaunchEvents.StartImageFailed failed = new LaunchEvents.StartImageFailed();
        failed.error = code + ", " + message;
        EventBus.getDefault().post(failed);
    }
}
