/*
 * Once the map has loaded, records the centre pixel of the map view in the activity and makes it
 * the map's target screen point. That keeps map coordinates aligned with the fixed marker image.
 */
package com.android.gmacs.activity;

import android.graphics.Point;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;

class MapLoadedCallback implements BaiduMap.OnMapLoadedCallback {
        final GmacsMapActivity activity;

        MapLoadedCallback(GmacsMapActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onMapLoaded() {
            activity.screenCenter = new Point();
            // Integer halves: a 1080 by 1500 view gives the point (540, 750). The view size is
            // only known after layout, which is why this runs in the loaded callback.
            activity.screenCenter.x = activity.mapView.getWidth() / 2;
            activity.screenCenter.y = activity.mapView.getHeight() / 2;
            MapStatusUpdate statusUpdate = MapStatusUpdateFactory
                    .newMapStatus(new MapStatus.Builder()
                            .targetScreen(activity.screenCenter)
                            .build());
            activity.baiduMap.setMapStatus(statusUpdate);
        }

    }
