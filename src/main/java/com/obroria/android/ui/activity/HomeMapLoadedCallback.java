/*
 * Runs when the Baidu map has loaded. It sizes the tab indicator to match the tab and caches the
 * map projection. It then either reapplies the tab filter if a refresh is pending or picks a start
 * center. That center is the last device location when no city is set or the last city equals the
 * located one; otherwise it comes from HomeListConfig's saved coordinates. A static mapCenter kept
 * across visits overrides both unless the city has changed.
 */
package com.obroria.android.ui.activity;

import android.text.TextUtils;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.obroria.android.common.config.HomeListConfig;
import com.obroria.android.common.config.LocalOptions;
import com.obroria.android.common.location.LocationManager;
import com.obroria.core.util.Logger;

class HomeMapLoadedCallback implements BaiduMap.OnMapLoadedCallback {

    final HomeMapActivity activity;

    @Override
    public void onMapLoaded() {
        Logger.info("homeMapActivity", "onMapLoaded");
        // Any failure, such as unparseable saved coordinates, is only printed, so the map stays
        // where it is.
        try {
            // Widths are compared here because views have real sizes only after layout; the
            // indicator is laid out again only when the widths differ.
            if (activity.tabIndicator.getWidth() != activity.hasHouseTab.getWidth()) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.tabIndicator.getLayoutParams();
                params.width = activity.hasHouseTab.getWidth();
                activity.tabIndicator.setLayoutParams(params);
            }

            // The projection is kept on the activity for turning screen points into coordinates
            // later; a null projection is only logged.
            activity.projection = activity.baiduMap.getProjection();

            if (activity.projection != null)
                Logger.info("homeMapActivity", "baiduProjection != null");
            else {
                Logger.info("homeMapActivity", "baiduProjection == null");
            }

            // A pending refresh reapplies the tab filter once and clears the flag, which skips all
            // the centering below.
            if (activity.refreshFlag) {
                activity.applyTabFilter();
                activity.refreshFlag = false;
            } else {
                activity.updateCenterPoint();
                LatLng center = null;
                // When cityName is set, lastCityName must not be null, since equals is called on
                // it.
                if (TextUtils.isEmpty(HomeListConfig.cityName) || HomeListConfig.lastCityName.equals(LocalOptions.locatedCityName)) {
                    if (LocationManager.getInstance().getLastLocation() != null) {
                        double latitude = LocationManager.getInstance().getLastLocation()
                                .getLatitude();
                        double longitude = LocationManager.getInstance()
                                .getLastLocation().getLongitude();
                        center = new LatLng(latitude, longitude);
                        activity.searchLatLng = center;
                    }
                } else {
                    // Null or unparseable saved coordinates throw here, and the method ends in the
                    // catch without moving the camera.
                    double latitude = Double.parseDouble(HomeListConfig.latitude);
                    double longitude = Double.parseDouble(HomeListConfig.longitude);
                    center = new LatLng(latitude, longitude);
                }
                // 城市变化时丢弃上次保存的地图中心
                if (!TextUtils.isEmpty(HomeListConfig.lastCityName)) {
                    if (!HomeMapActivity.cityName.equals(HomeListConfig.lastCityName)) {
                        HomeMapActivity.mapCenter = null;
                        HomeMapActivity.cityName = HomeListConfig.lastCityName;
                    }
                }

                // Example: on the first load mapCenter is null, so the computed center is stored;
                // a later load in the same city reuses that stored center instead.
                if (HomeMapActivity.mapCenter != null) {
                    center = HomeMapActivity.mapCenter;
                } else {
                    HomeMapActivity.mapCenter = center;
                }

                // With no last location the center stays null and the camera does not move.
                if (center != null) {
                    activity.moveCamera(center);
                }
                // Every load without a refresh ends by selecting tab 0.
                activity.switchTab(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    HomeMapLoadedCallback(HomeMapActivity activity) {
        this.activity = activity;
    }
}
