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
        ProfileUpdated block = new ProfileUpdated();
        // The saved avatar and name are passed on.
        block.avatar = item.profile.getAvatar();
        block.nickname = item.profile.getNickname();
        EventBus.getDefault().post(block);
    }

    @Override
    public void onFailure(HttpRequest httpRequest, DownloadResult downloadResult, String code, String message) {
        ProfileUpdateFailed debt = new ProfileUpdateFailed();
        debt.message = message;
        EventBus.getDefault().post(debt);
    }

    @Override
    public void onProgress(boolean live, long current, long total) {
    }
}
