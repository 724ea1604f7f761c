/*
 * Handles a location fix on the home map. It stores the located city name, its code and the
 * coordinates in the shared HomeListConfig and LocalOptions statics, then requests nearby data for
 * the fix and moves the camera to it. A failed fix only shows a toast.
 */
package com.obroria.android.ui.activity;

import com.baidu.mapapi.model.LatLng;
import com.obroria.android.common.config.HomeListConfig;
import com.obroria.android.common.config.LocalOptions;
import com.obroria.android.common.location.GeoPoint;
import com.obroria.android.common.location.LocationManager;
import com.obroria.android.common.util.CityCodeUtil;

class HomeMapCityPickListener implements LocationManager.LocationListener {
    final HomeMapActivity activity;

    @Override
    public void onLocationSuccess(GeoPoint g, String provinceName) {
        // provinceName must not be null, since endsWith is called on it.
        String cityName = provinceName;
        // A trailing "市" is dropped for the city name and code kept in HomeListConfig, so "北京市"
        // becomes "北京"; LocalOptions keeps the full name.
        if (provinceName.endsWith("市")) {
            cityName = provinceName.substring(0, provinceName.length() - 1);
        }

        HomeListConfig.cityName = cityName;
        HomeListConfig.cityCode = CityCodeUtil.getCityCode(cityName);

        LocalOptions.locatedCityName = provinceName;
        LocalOptions.locatedCityCode = CityCodeUtil.getCityCode(provinceName);
        // LocalOptions keeps the coordinates as strings, not doubles.
        LocalOptions.locatedLatitude = String.valueOf(g.getLatitude());
        LocalOptions.locatedLongitude = String.valueOf(g.getLongitude());

        // The point is saved as searchLatLng, then used for both the nearby request and the camera
        // move.
        LatLng center = new LatLng(g.getLatitude(), g.getLongitude());
        activity.searchLatLng = center;
        activity.requestNearbyInfo(center);
        activity.moveCamera(center);
    }

    @Override
    public void onLocationFailed(String arg0) {
        CityCodeUtil.showToast("定位失败，请稍后再试或检查相关权限");
    }

    HomeMapCityPickListener(HomeMapActivity activity) {
        this.activity = activity;
    }
}
