package com.obroria.android.business.callback;

import com.obroria.android.business.model.DetailEvents;
import com.obroria.android.common.net.ResponseCallback;
import com.obroria.core.request.DownloadResult;
import com.obroria.core.request.HttpRequest;

import org.json.JSONObject;

/**
 * Success carries no data; posting Spacer alone signals that the comment was added.
 */
class RentMessageCallback implements ResponseCallback {
    final RentManager manager;

    RentMessageCallback(RentManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(HttpRequest request, DownloadResult result, JSONObject object) {
        try {
            DetailEvents.Spacer s = new DetailEvents.Spacer();
            manager.post(s);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onProgress(boolean status, long totalSize, long currentSize) {
    }

    @Override
    public void onFailure(HttpRequest request, DownloadResult result, String url, String error) {
        // Failure posts a Tag whose label is the url and error joined by ", ".
        DetailEvents.Tag t = new DetailEvents.Tag();
        t.label = url + ", " + error;
        manager.post(t);
    }
}
