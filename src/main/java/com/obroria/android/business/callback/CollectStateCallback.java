/*
 * Reports the collect state of one rent, fetched by RentManager, back through that manager as an
 * event. Success reads only the "data" field of the response.
 */
package com.obroria.android.business.callback;

import com.obroria.android.business.model.DetailEvents;
import com.obroria.android.common.net.ResponseCallback;
import com.obroria.core.request.DownloadResult;
import com.obroria.core.request.HttpRequest;

import org.json.JSONObject;

/**
 * Posts the collect state from "data" as a CollectStateLoaded, or a CollectStateFailed with "code, message" on failure.
 */
class CollectStateCallback implements ResponseCallback {
    final RentManager manager;

    CollectStateCallback(RentManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(HttpRequest request, DownloadResult result, JSONObject object) {
        try {
            DetailEvents.CollectStateLoaded floor = new DetailEvents.CollectStateLoaded();
            // optInt yields 0 when "data" is missing or not a number, so an absent value looks the
            // same as a state of 0.
            floor.state = object.optInt("data");
            manager.post(floor);
        } catch (Exception ex) {
            // An exception here is only printed and no event is posted, so listeners see neither a
            // loaded nor a failed event.
            ex.printStackTrace();
        }
    }

    @Override
    public void onProgress(boolean status, long totalSize, long currentSize) {
    }

    @Override
    public void onFailure(HttpRequest request, DownloadResult result, String code, String message) {
        DetailEvents.CollectStateFailed area = new DetailEvents.CollectStateFailed();
        area.message = code + ", " + message;
        manager.post(area);
    }
}
