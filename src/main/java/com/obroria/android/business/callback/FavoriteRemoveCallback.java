/*
 * Reports the outcome of a request to remove a favorite as one EventBus event per response;
 * subscribers learn whether it worked, not which favorite it was or what the server returned.
 */
package com.obroria.android.business.callback;

import org.json.JSONObject;

import com.obroria.android.business.model.RentModels.FavoriteRemoveFailed;
import com.obroria.android.business.model.RentModels.FavoriteRemoved;
import com.obroria.android.common.net.ResponseCallback;
import com.obroria.core.request.DownloadResult;
import com.obroria.core.request.HttpRequest;

import de.greenrobot.event.EventBus;

/**
 * Success posts a bare FavoriteRemoved; failure posts a FavoriteRemoveFailed carrying the server message.
 */
class FavoriteRemoveCallback implements ResponseCallback {
    private final ProfileController owner;

    FavoriteRemoveCallback(ProfileController controller) {
        owner = controller;
    }

    @Override
    public void onSuccess(HttpRequest httpRequest, DownloadResult downloadResult, JSONObject result) {
        // The response body is not read, so the event carries no data about the removed item.
        FavoriteRemoved removed = new FavoriteRemoved();
        EventBus.getDefault().post(removed);
    }

    @Override
    public void onFailure(HttpRequest httpRequest, DownloadResult downloadResult, String code, String message) {
        FavoriteRemoveFailed failed = new FavoriteRemoveFailed();
        // The failure code is discarded; only the message is kept.
        failed.message = message;
        EventBus.getDefault().post(failed);
    }

    @Override
    public void onProgress(boolean live, long current, long total) {
    }
}
