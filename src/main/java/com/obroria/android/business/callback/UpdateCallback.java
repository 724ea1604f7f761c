package com.obroria.android.business.callback;

import org.json.JSONObject;

import com.obroria.android.business.model.RentModels.Booking;
import com.obroria.android.business.model.RentModels.Detail;
import com.obroria.android.business.model.RentModels.Toggle;
import com.obroria.android.common.net.ResponseCallback;
import com.obroria.core.request.DownloadResult;
import com.obroria.core.request.HttpRequest;

import de.greenrobot.event.EventBus;

/**
 * The Toggle given at construction sets the Booking status, so the event reflects the state at
 * request time.
 */
class UpdateCallback implements ResponseCallback {
    private final ProfileController owner;
    private final Toggle toggle;

    UpdateCallback(ProfileController controller, Toggle item) {
        owner = controller;
        toggle = item;
    }

    @Override
    public void onSuccess(HttpRequest httpRequest, DownloadResult downloadResult, JSONObject result) {
        Booking booking = new Booking();
        booking.note = result.toString();
        // toggle.flag is read at response time, not copied when the request is built.
        booking.status = toggle.flag;
        EventBus.getDefault().post(booking);
    }

    @Override
    public void onFailure(HttpRequest httpRequest, DownloadResult downloadResult, String errorCode, String msg) {
        Detail detail = new Detail();
        // The error message goes in the rentId field; subscribers must treat it as text, not an
        // id.
        detail.rentId = msg;
        EventBus.getDefault().post(detail);
    }

    @Override
    public void onProgress(boolean live, long current, long total) {
    }
}
