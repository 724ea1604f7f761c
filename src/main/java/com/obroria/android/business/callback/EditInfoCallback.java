/*
 * Relays the result of a request to the default EventBus: onSuccess serializes the whole response
 * object into an EditInfoLoaded, onFailure forwards only the message in an EditInfoFailed, and
 * progress reports are ignored.
 */
package com.obroria.android.business.callback;

import org.json.JSONObject;

import com.obroria.android.business.model.RentModels.EditInfoFailed;
import com.obroria.android.business.model.RentModels.EditInfoLoaded;
import com.obroria.android.common.net.ResponseCallback;
import com.obroria.core.request.DownloadResult;
import com.obroria.core.request.HttpRequest;

import de.greenrobot.event.EventBus;

/**
 * Success posts the whole response JSON as a string in EditInfoLoaded.json; failure posts the error message
 * in EditInfoFailed.message.
 */
class EditInfoCallback implements ResponseCallback {
    private final ProfileController owner;

    EditInfoCallback(ProfileController controller) {
        owner = controller;
    }

    @Override
    public void onSuccess(HttpRequest httpRequest, DownloadResult downloadResult, JSONObject result) {
        EditInfoLoaded video = new EditInfoLoaded();
        // Subscribers receive text rather than the JSONObject and must parse it again; the HTTP
        // request and download result are not passed on.
        video.json = result.toString();
        EventBus.getDefault().post(video);
    }

    @Override
    public void onFailure(HttpRequest httpRequest, DownloadResult downloadResult, String code, String message) {
        EditInfoFailed image = new EditInfoFailed();
        // The failure code is dropped; only the message reaches subscribers.
        image.message = message;
        EventBus.getDefault().post(image);
    }

    @Override
    public void onProgress(boolean live, long current, long total) {
    }
}
