/*
 * When a marker is tapped, records analytics event 35 and moves the loop view pager to the item
 * paired with that marker in markerInfos.
 */
package com.obroria.android.ui.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.obroria.android.common.analytics.EventTracker;

class HomeMapMarkerClickListener implements BaiduMap.OnMarkerClickListener {

    final HomeMapActivity activity;

    @Override
    public boolean onMarkerClick(Marker arg0) {
        EventTracker.onEventNumber(35);
        for (HomeMapActivity.MarkerInfo markerInfo : activity.markerInfos) {
            // Markers are matched by identity, and a marker that is not listed leaves the pager
            // unchanged.
            if (markerInfo.marker == arg0) {
                activity.loopViewPager.setCurrentItem(markerInfo.index);
                break;
            }
        }
        // Returning false does not consume the click, so the map's default marker handling still
        // runs.
        return false;
    }

    HomeMapMarkerClickListener(HomeMapActivity activity) {
        this.activity = activity;
    }
}
