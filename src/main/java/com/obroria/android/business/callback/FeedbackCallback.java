/*
 * Reports the result of sending feedback as a single EventBus event, a FeedbackSent on success or
 * a FeedbackFailed on failure, and ignores progress; the response body is never read.
 */
package com.obroria.android.business.callback;

import org.json.JSONObject;

import com.obroria.android.business.model.RentModels.FeedbackSent;
import com.obroria.android.business.model.RentModels.FeedbackFailed;
import com.obroria.android.common.net.ResponseCallback;
import com.obroria.core.request.DownloadResult;
import com.obroria.core.request.HttpRequest;

import de.greenrobot.event.EventBus;

/**
 * Success posts a bare FeedbackSent; failure posts a FeedbackFailed carrying the server message.
 */
class FeedbackCallback implements ResponseCallback {
    private final ProfileController owner;

    FeedbackCallback(ProfileController controller) {
        owner = controller;
    }

    @Override
    public void onSuccess(HttpRequest httpRequest, DownloadResult downloadResult, JSONObject result) {
        FeedbackSent pause = new FeedbackSent();
        EventBus.getDefault().post(pause);
    }

    @Override
    public void onFailure(HttpRequest httpRequest, DownloadResult downloadResult, String code, String message) {
        FeedbackFailed failed = new FeedbackFailed();
        // Only the message is forwarded; the error code and the request are dropped, so
        // subscribers cannot tell which feedback failed if several are in flight.
        failed.message = message;
        EventBus.getDefault().post(failed);
    }

    @Override
    public void onProgress(boolean live, long current, long total) {
    }
}
