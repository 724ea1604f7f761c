/*
 * Turns the reply to a collect toggle into a bus event posted through the RentManager that sent
 * the request. The request event is kept because the success result comes from its status, not
 * from the response body. A failure is reported as "code, message" text.
 */
package com.obroria.android.business.callback;

import com.obroria.android.business.model.DetailEvents;
import com.obroria.android.common.net.ResponseCallback;
import com.obroria.core.request.DownloadResult;
import com.obroria.core.request.HttpRequest;

import org.json.JSONObject;

class CollectCallback implements ResponseCallback {
    final RentManager manager;
    final DetailEvents.CollectRequest event;

    CollectCallback(RentManager manager, DetailEvents.CollectRequest event) {
        this.manager = manager;
        this.event = event;
    }

    @Override
    public void onSuccess(HttpRequest request, DownloadResult result, JSONObject object) {
        try {
            DetailEvents.CollectDone quantity = new DetailEvents.CollectDone();
            // The new state flips the status that was sent: "0" gives 1 and "1" gives 0. A status
            // that is not a number throws, the stack trace is printed below, and nothing is
            // posted.
            quantity.state = 1 - Integer.parseInt(event.status);
            manager.post(quantity);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onProgress(boolean status, long totalSize, long currentSize) {
    }

    @Override
    public void onFailure(HttpRequest request, DownloadResult result, String code, String message) {
        DetailEvents.CollectFailed p = new DetailEvents.CollectFailed();
        p.message = code + ", " + message;
        manager.post(p);
    }
}
