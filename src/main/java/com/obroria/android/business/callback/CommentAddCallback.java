package com.obroria.android.business.callback;

import com.obroria.android.business.model.DetailEvents;
import com.obroria.android.common.net.ResponseCallback;
import com.obroria.core.request.DownloadResult;
import com.obroria.core.request.HttpRequest;

import org.json.JSONObject;

/**
 * Success carries no data; posting CommentAdded alone signals that the comment was added.
 */
class CommentAddCallback implements ResponseCallback {
    /**
     * Both outcomes are posted through this manager.
     */
    final RentManager manager;

    CommentAddCallback(RentManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(HttpRequest request, DownloadResult result, JSONObject object) {
        // The response object is never read. An exception while posting is only printed, and no
        // CommentAddFailed follows.
        try {
            DetailEvents.CommentAdded s = new DetailEvents.CommentAdded();
            manager.post(s);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onProgress(boolean status, long totalSize, long currentSize) {
    }

    @Override
    public void onFailure(HttpRequest request, DownloadResult result, String code, String message) {
        // Failure posts a CommentAddFailed whose message is the code and message joined by ", ".
        DetailEvents.CommentAddFailed t = new DetailEvents.CommentAddFailed();
        t.message = code + ", " + message;
        manager.post(t);
    }
}
