package com.obroria.android.business.callback;

import org.json.JSONObject;

import com.obroria.android.business.model.RentModels.Pause;
import com.obroria.android.business.model.RentModels.Summary;
import com.obroria.android.common.net.ResponseCallback;
import com.obroria.core.request.DownloadResult;
import com.obroria.core.request.HttpRequest;

import de.greenrobot.event.EventBus;

/**
 * Success posts a bare Pause; failure posts a Summary carrying the server message.
 */
class DeleteCallback implements ResponseCallback {
    private final ProfileController owner;

    DeleteCallback(ProfileController controller) {
        owner = controller;
    }

    @Override
    public void onSuccess(HttpRequest httpRequest, DownloadResult downloadResult, JSONObject result) {
        Pause pause = new Pause();
        EventBus.getDefault().post(pause);
    }

    @Override
    public void onFailure(HttpRequest httpRequest, DownloadResult downloadResult, String errorCode, String msg) {
        Summary tag = new Summary();
        tag.text = msg;
        EventBus.getDefault().post(tag);
    }

    @Override
    public void onProgress(boolean live, long current, long total) {
    }
}
