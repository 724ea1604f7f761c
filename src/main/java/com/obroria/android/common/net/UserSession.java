package com.obroria.android.common.net;

import android.text.TextUtils;

import com.obroria.core.request.DownloadListener;
import com.obroria.core.request.DownloadResult;
import com.obroria.core.request.HttpRequest;
import com.obroria.core.request.RequestRunner;
import com.obroria.core.util.Header;
import com.obroria.core.util.StreamUtil;

import org.json.JSONObject;

/**
 * A request to the app's API, and the one holder of the session: the static token, userId,
 * deviceId and pushAlias are what every screen and handler reads and writes.
 *
 * Each request carries the session's Token and Device-Id headers. The reply is a JSON object
 * whose "state" says how it went: 0 is success and the whole object goes to onSuccess; any other
 * state goes to onFailure with the state as the code and "msg" as the message. A reply that is
 * not a successful HTTP exchange or not a JSON object fails with the HTTP status (or
 * RequestRunner's negative code) as the code.
 */
public class UserSession extends HttpRequest {
    /**
     * Read when a request is constructed. Changing it later does not affect requests already
     * built.
     */
    public static String token;
    public static String userId;
    public static String deviceId;
    public static String pushAlias;

    public UserSession() {
        // A null or empty token or device id sends no header at all.
        if (!TextUtils.isEmpty(token)) {
            addHeader("Token", token);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            addHeader("Device-Id", deviceId);
        }
    }

    /** Sends this token instead of the session's. */
    public void setToken(String value) {
        // Walks backwards so that removing an entry does not skip the next one. Every Token header
        // is dropped before the single new one is added.
        for (int i = getHeaders().size() - 1; i >= 0; i--) {
            if (getHeaders().get(i).name.equals("Token")) {
                getHeaders().remove(i);
            }
        }
        addHeader("Token", value);
    }

    public void setCallback(ResponseCallback callback) {
        // Overloads HttpRequest's setCallback. The wrapper turns the raw download into success or
        // failure by the reply's state.
        setCallback(new EnvelopeReader(callback));
    }

    /** Runs the request on the calling thread; the callback is called before this returns. */
    public DownloadResult send() {
        return RequestRunner.getInstance().performRequest(this);
    }

    static class EnvelopeReader implements DownloadListener {
        final ResponseCallback callback;

        EnvelopeReader(ResponseCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onProgress(boolean done, long total, long current) {
            callback.onProgress(done, total, current);
        }

        @Override
        public void onComplete(HttpRequest request, DownloadResult result) {
            JSONObject reply = null;
            // The body is read only for a successful HTTP exchange that has a stream.
            if (result.isSuccess() && result.getInputStream() != null) {
                try {
                    reply = new JSONObject(StreamUtil.readStreamToString(result.getInputStream()));
                } catch (Exception e) {
                    reply = null;
                }
            }
            if (reply == null) {
                // For example, HTTP 500 gives code "500". The message tells a failed exchange from
                // an unreadable body.
                callback.onFailure(request, result, String.valueOf(result.statusCode),
                        result.isSuccess() ? "invalid reply" : "request failed");
            } else if (reply.optInt("state", -1) == 0) {
                callback.onSuccess(request, result, reply);
            } else {
                // For example, state 3 gives code "3". A missing msg gives "".
                callback.onFailure(request, result, reply.optString("state"), reply.optString("msg"));
            }
        }
    }
}
