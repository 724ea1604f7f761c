package com.obroria.android.business.callback;

import com.obroria.android.business.model.DetailEvents;
import com.obroria.android.common.net.ResponseCallback;
import com.obroria.core.request.DownloadResult;
import com.obroria.core.request.HttpRequest;

import org.json.JSONObject;

/**
 * Success posts an empty CommentReported as the only signal that the report was accepted.
 */
class CommentReportCallback implements ResponseCallback {
    /**
     * Both outcomes are posted through this manager.
     */
    final RentManager manager;

    CommentReportCallback(RentManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(HttpRequest request, DownloadResult result, JSONObject object) {
        // The response body is not read. Only an exception while posting reaches this catch, and
        // it is just printed.
        try {
            DetailEvents.CommentReported d = new DetailEvents.CommentReported();
            manager.post(d);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onProgress(boolean status, long totalSize, long currentSize) {
    }

    @Override
    public void onFailure(HttpRequest request, DownloadResult result, String code, String message) {
        // Failure posts a CommentReportFailed whose message field holds the "code, message" text.
        DetailEvents.CommentReportFailed p = new DetailEvents.CommentReportFailed();
        p.message = code + ", " + message;
        manager.post(p);
    }
}
