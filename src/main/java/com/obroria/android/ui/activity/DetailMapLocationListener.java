/*
 * Receives the device location for DetailMapActivity. On success it stores the point as
 * currentLatLng and adds a marker there. On failure it only shows a toast.
 */
package com.obroria.android.ui.activity;

import com.baidu.mapapi.model.LatLng;
import com.obroria.android.common.location.GeoPoint;
import com.obroria.android.common.location.LocationManager;
import com.obroria.android.common.util.CityCodeUtil;

class DetailMapLocationListener implements LocationManager.LocationListener {
    final DetailMapActivity detailMapActivity;

    DetailMapLocationListener(DetailMapActivity detailMapActivity) {
        this.detailMapActivity = detailMapActivity;
    }

    @Override
    public void onLocationSuccess(GeoPoint point, String addr) {
        detailMapActivity.currentLatLng = new LatLng(point.getLatitude(), point.getLongitude());
        // The stored position is passed to addMarker with 0 as the second argument. The address
        // text from the callback is not used.
        detailMapActivity.addMarker(detailMapActivity.currentLatLng, 0);
    }

    @Override
    public void onLocationFailed(String msg) {
        // The toast asks the user to try again later or check the relevant permissions.
        CityCodeUtil.showToast("定位失败，请稍后再试或检查相关权限");
    }
}
