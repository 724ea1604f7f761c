/*
 * Serves the detail request issued by RentManager. The whole response object, not a nested field,
 * goes to RentDetail.fromJson, and every event goes back through that same manager.
 */
package com.obroria.android.business.callback;

import com.obroria.android.business.model.DetailEvents;
import com.obroria.android.common.net.ResponseCallback;
import com.obroria.android.model.RentDetail;
import com.obroria.core.request.DownloadResult;
import com.obroria.core.request.HttpRequest;

import org.json.JSONObject;

/**
 * Posts a DetailLoaded with the parsed rent detail, or a DetailFailed holding "code, message" on failure.
 */
class DetailPageCallback implements ResponseCallback {
    final RentManager manager;

    DetailPageCallback(RentManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(HttpRequest request, DownloadResult result, JSONObject object) {
        try {
            DetailEvents.DetailLoaded event = new DetailEvents.DetailLoaded();
            // If parsing throws, the exception is only printed below and no event is posted, so
            // listeners get neither success nor failure.
            RentDetail detail = RentDetail.fromJson(object);
            event.detail = detail;
            manager.post(event);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onProgress(boolean status, long totalSize, long currentSize) {
    }

    @Override
    public void onFailure(HttpRequest request, DownloadResult result, String code, String message) {
        DetailEvents.DetailFailed d = new DetailEvents.DetailFailed();
        // String concatenation turns a null code or message into the text "null" within the joined
        // text.
        d.message = code + ", " + message;
        manager.post(d);
    }
}
