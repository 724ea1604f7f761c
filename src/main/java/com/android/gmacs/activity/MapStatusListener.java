/*
 * Watches map movement in location-pick mode and reacts only when a move ends.
 */
package com.android.gmacs.activity;

import android.os.Handler;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;

class MapStatusListener implements BaiduMap.OnMapStatusChangeListener {
        final GmacsMapActivity activity;

        MapStatusListener(GmacsMapActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onMapStatusChangeStart(MapStatus status) {
        }

        @Override
        public void onMapStatusChange(MapStatus status) {
        }

        @Override
        public void onMapStatusChangeFinish(MapStatus status) {
            if (!activity.isFinishing()) {
                // The coordinate under screenCenter, where the marker image sits, is the picked
                // point; this relies on MapLoadedCallback having set screenCenter.
                LatLng latLng = activity.baiduMap.getProjection().fromScreenLocation(activity.screenCenter);
                // The lookup runs 500 ms later on the current thread's looper. Each finished move
                // posts its own task, and none are cancelled.
                new Handler().postDelayed(new ReverseGeoTask(this, latLng), 500);
            }
        }
    }
