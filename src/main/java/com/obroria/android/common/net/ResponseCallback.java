package com.obroria.android.common.net;

import com.obroria.core.request.DownloadResult;
import com.obroria.core.request.HttpRequest;

import org.json.JSONObject;

/**
 * The outcome of a UserSession request after the reply envelope has been read: the whole reply
 * object on success, or an error code and message on failure.
 */
public interface ResponseCallback {
    void onSuccess(HttpRequest request, DownloadResult result, JSONObject reply);

    /**
     * code is text: the reply's state, or the HTTP status when there was no usable reply.
     */
    void onFailure(HttpRequest request, DownloadResult result, String code, String message);

    /**
     * Passed through unchanged from the download.
     */
    void onProgress(boolean done, long total, long current);
}
