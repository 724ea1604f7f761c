package com.obroria.android.business.callback;

import org.json.JSONObject;

import com.obroria.android.business.event.profile.Block;
import com.obroria.android.business.event.profile.Debt;
import com.obroria.android.business.model.MapPoint;
import com.obroria.android.common.net.ResponseCallback;
import com.obroria.core.request.DownloadResult;
import com.obroria.core.request.HttpRequest;

import de.greenrobot.event.EventBus;

/**
 * The contact fields come from the MapPoint given at construction, not from the response body.
 */
class RentDetailCallback2 implements ResponseCallback {
    private final ProfileController owner;
    private final MapPoint item;

    RentDetailCallback2(ProfileController controller, MapPoint point) {
        owner = controller;
        item = point;
    }

    @Override
    public void onSuccess(HttpRequest httpRequest, DownloadResult downloadResult, JSONObject result) {
        Block block = new Block();
        // Reads phone and wechat at response time, so later changes to item.point show up here.
        block.phone = item.point.getPhone();
        block.wechat = item.point.getWechat();
        EventBus.getDefault().post(block);
    }

    @Override
    public void onFailure(HttpRequest httpRequest, DownloadResult downloadResult, String errorCode, String msg) {
        // Failure posts an empty Debt with no error detail.
        Debt debt = new Debt();
        EventBus.getDefault().post(debt);
    }

    @Override
    public void onProgress(boolean live, long current, long total) {
    }
}
