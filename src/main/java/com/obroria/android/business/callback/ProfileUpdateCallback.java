/*
 * Reports the result of a profile update on the default EventBus: success posts a ProfileUpdated
 * with the avatar and nickname taken from the request, failure a ProfileUpdateFailed with the
 * server message; progress is ignored.
 */
package com.obroria.android.business.callback;

import org.json.JSONObject;

import com.obroria.android.business.model.RentModels.ProfileUpdated;
import com.obroria.android.business.model.RentModels.ProfileUpdateFailed;
import com.obroria.android.business.model.RentModels.ProfileUpdateRequest;
import com.obroria.android.common.net.ResponseCallback;
import com.obroria.core.request.DownloadResult;
import com.obroria.core.request.HttpRequest;

import de.greenrobot.event.EventBus;

/**
 * The contact fields come from the ProfileUpdateRequest given at construction, not from the response body.
 */
class ProfileUpdateCallback implements ResponseCallback {
    private final ProfileController owner;
    private final ProfileUpdateRequest item;

    ProfileUpdateCallback(ProfileController controller, ProfileUpdateRequest point) {
        owner = controller;
        item = point;
    }

    @Override
    public void onSuccess(HttpRequest httpRequest, DownloadResult downloadResult, JSONObject result) {
        ProfileUpdated updated = new ProfileUpdated();
        // The saved avatar and name are passed on.
        updated.avatar = item.profile.getAvatar();
        updated.nickname = item.profile.getNickname();
        EventBus.getDefault().post(updated);
    }

    @Override
    public void onFailure(HttpRequest httpRequest, DownloadResult downloadResult, String code, String message) {
        ProfileUpdateFailed failed = new ProfileUpdateFailed();
        // The failure code is dropped; only the message is forwarded.
        failed.message = message;
        EventBus.getDefault().post(failed);
    }

    @Override
    public void onProgress(boolean live, long current, long total) {
    }
}
