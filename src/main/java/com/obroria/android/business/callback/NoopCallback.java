/*
 * Satisfies ResponseCallback for requests whose outcome is ignored: success, failure and progress
 * are all discarded and nothing is posted to the EventBus, so no subscriber hears whether such a
 * request worked.
 */
package com.obroria.android.business.callback;

import org.json.JSONObject;

import com.obroria.android.common.net.ResponseCallback;
import com.obroria.core.request.DownloadResult;
import com.obroria.core.request.HttpRequest;

class NoopCallback implements ResponseCallback {
    private final ProfileController owner;

    NoopCallback(ProfileController controller) {
        owner = controller;
    }

    @Override
    public void onSuccess(HttpRequest httpRequest, DownloadResult downloadResult, JSONObject result) {
    }

    @Override
    public void onFailure(HttpRequest httpRequest, DownloadResult downloadResult, String code, String message) {
    }

    @Override
    public void onProgress(boolean live, long current, long total) {
    }
}
