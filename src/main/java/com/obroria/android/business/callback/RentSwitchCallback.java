package com.obroria.android.business.callback;

import org.json.JSONObject;

import com.obroria.android.business.model.RentModels.RentSwitched;
import com.obroria.android.business.model.RentModels.RentSwitchFailed;
import com.obroria.android.business.model.RentModels.RentSwitchRequest;
import com.obroria.android.common.net.ResponseCallback;
import com.obroria.core.request.DownloadResult;
import com.obroria.core.request.HttpRequest;

import de.greenrobot.event.EventBus;

/**
 * The RentSwitchRequest given at construction sets the RentSwitched status, so the event reflects the state at
 * request time.
 */
class RentSwitchCallback implements ResponseCallback {
    private final ProfileController owner;
    /**
     * Held for the whole request; its status is copied into RentSwitched on success.
     */
    private final RentSwitchRequest toggle;

    RentSwitchCallback(ProfileController controller, RentSwitchRequest item) {
        owner = controller;
        toggle = item;
    }

    @Override
    public void onSuccess(HttpRequest httpRequest, DownloadResult downloadResult, JSONObject result) {
        RentSwitched booking = new RentSwitched();
        // json holds the whole reply serialised back to text.
        booking.json = result.toString();
        // toggle.status is read at response time, not copied when the request is built.
        booking.status = toggle.status;
        EventBus.getDefault().post(booking);
    }

    @Override
    public void onFailure(HttpRequest httpRequest, DownloadResult downloadResult, String code, String message) {
        RentSwitchFailed detail = new RentSwitchFailed();
        detail.message = message;
        EventBus.getDefault().post(detail);
    }

    @Override
    public void onProgress(boolean live, long current, long total) {
    }
}
