/*
 * Saves a successful region list reply whole, as the cache file regionForFilter that
 * HouseService.findRegionCoords searches. On failure it posts RegionListRequest.Failed on the
 * default EventBus.
 */
package com.obroria.android.business.callback;

import org.json.JSONObject;

import com.obroria.android.cache.FileCache;
import com.obroria.android.common.net.ResponseCallback;
import com.obroria.android.model.RegionListRequest;
import com.obroria.core.request.DownloadResult;
import com.obroria.core.request.HttpRequest;

class RegionCallback implements ResponseCallback {
    final HouseService outer;

    RegionCallback(HouseService houseService) {
        outer = houseService;
    }

    @Override
    public void onSuccess(HttpRequest request, DownloadResult result, JSONObject data) {
        //缓存区域数据
        try {
            data.optJSONArray("data");
            // The whole reply object is written, not just its data array, because findRegionCoords
            // reads the data key from the top-level object. A write error is only printed.
            new FileCache("").writeFile("regionForFilter", data.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgress(boolean b, long l, long l1) {

    }

    @Override
    public void onFailure(HttpRequest request, DownloadResult result, String code, String message) {
        // Failure posts a RegionListRequest.Failed.
        RegionListRequest.Failed flag = new RegionListRequest.Failed();
        de.greenrobot.event.EventBus.getDefault().post(flag);
    }
}
