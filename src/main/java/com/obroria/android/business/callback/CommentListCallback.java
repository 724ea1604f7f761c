/*
 * Converts a comment list response into one event posted through RentManager. The total "count"
 * and the "data" array are read separately, so the count is not checked against the list size.
 */
package com.obroria.android.business.callback;

import com.obroria.android.business.model.DetailEvents;
import com.obroria.android.common.net.ResponseCallback;
import com.obroria.android.model.Comment;
import com.obroria.core.request.DownloadResult;
import com.obroria.core.request.HttpRequest;

import org.json.JSONObject;

/**
 * Posts the comment count and list as a CommentListLoaded, or a CommentListFailed with "code, message" on failure.
 */
class CommentListCallback implements ResponseCallback {
    final RentManager manager;

    CommentListCallback(RentManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(HttpRequest request, DownloadResult result, JSONObject object) {
        try {
            DetailEvents.CommentListLoaded event = new DetailEvents.CommentListLoaded();
            // A missing "count" becomes 0 through optInt.
            event.count = object.optInt("count");
            // optJSONArray returns null when "data" is absent or not an array, and that null is
            // passed on to Comment.listFromJson.
            event.comments = Comment.listFromJson(object.optJSONArray("data"));
            manager.post(event);
        } catch (Exception ex) {
            // On any exception, including one from parsing, only the stack trace is printed and no
            // event is posted.
            ex.printStackTrace();
        }
    }

    @Override
    public void onProgress(boolean status, long totalSize, long currentSize) {
    }

    @Override
    public void onFailure(HttpRequest request, DownloadResult result, String code, String message) {
        DetailEvents.CommentListFailed event = new DetailEvents.CommentListFailed();
        event.message = code + ", " + message;
        manager.post(event);
    }
}
