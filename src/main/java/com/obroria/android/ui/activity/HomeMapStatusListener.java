/*
 * Each time the map finishes moving, requests nearby data for the map point under the activity's
 * center point. Start and change events are ignored.
 */
package com.obroria.android.ui.activity;

import android.graphics.Point;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.obroria.android.common.analytics.EventTracker;
import com.obroria.core.util.Logger;

class HomeMapStatusListener implements BaiduMap.OnMapStatusChangeListener {
    final HomeMapActivity activity;

    
    @Override
    public void onMapStatusChange(MapStatus arg0) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus arg0) {
        //地图取景渲染完成
        EventTracker.onEventNumber(33);
        // The center point and the projection must both be set; otherwise the move is only counted
        // in analytics and no request is made.
        if (activity.centerPoint != null && activity.projection != null) {
            // The screen center point is turned into coordinates through the cached projection.
            LatLng point = activity.projection.fromScreenLocation(new Point(activity.centerPoint.x, activity.centerPoint.y));
                Logger.info("homeMapActivity", "onMapStatusChangeFinish: " + point.latitude + ", " + point.longitude);
                activity.requestNearbyInfo(point);
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus arg0) {

    }


    HomeMapStatusListener(HomeMapActivity activity) {
        this.activity = activity;
    }
}
