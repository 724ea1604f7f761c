/*
 * Reports the result of a report request as one EventBus event per response, with no payload in
 * either case, so subscribers can only tell success from failure.
 */
package com.obroria.android.business.callback;

import org.json.JSONObject;

import com.obroria.android.business.model.RentModels.ReportDone;
import com.obroria.android.business.model.RentModels.ReportFailed;
import com.obroria.android.common.net.ResponseCallback;
import com.obroria.core.request.DownloadResult;
import com.obroria.core.request.HttpRequest;

import de.greenrobot.event.EventBus;

/**
 * Success posts a bare ReportDone and failure a bare ReportFailed; no response data is passed on.
 */
class ReportCallback implements ResponseCallback {
    private final ProfileController owner;

    ReportCallback(ProfileController controller) {
        owner = controller;
    }

    @Override
    public void onSuccess(HttpRequest httpRequest, DownloadResult downloadResult, JSONObject result) {
        ReportDone cancel = new ReportDone();
        EventBus.getDefault().post(cancel);
    }

    @Override
    public void onFailure(HttpRequest httpRequest, DownloadResult downloadResult, String code, String message) {
        // Unlike most other callbacks here, both the server message and code are dropped, so
        // subscribers cannot show why the report failed.
        ReportFailed refresh = new ReportFailed();
        EventBus.getDefault().post(refresh);
    }

    @Override
    public void onProgress(boolean live, long current, long total) {
    }
}
