// Stands in for the Baidu Map SDK's MapStatusUpdate (com.baidu.mapapi.map): a change of a map's
// status; a null target or screen point and a NaN zoom keep the current value.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    final LatLng target;
    final float zoom;
    final Point targetScreen;

    MapStatusUpdate(LatLng target, float zoom, Point targetScreen) {
        this.target = target;
        this.zoom = zoom;
        this.targetScreen = targetScreen;
    }
}
