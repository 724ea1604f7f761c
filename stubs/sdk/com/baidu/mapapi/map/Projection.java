// Stands in for the Baidu Map SDK's Projection (com.baidu.mapapi.map): screen pixels to points and
// back, in the Web Mercator projection (the world is 256 * 2^zoom pixels wide) around the map's
// target at its screen point, as the map stands at each call.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final BaiduMap map;
    private double worldPx;
    private double targetX;
    private double targetY;
    private Point targetScreen;

    Projection(BaiduMap map) {
        this.map = map;
    }

    /** Follows the map: each conversion uses its status at that time. */
    private void update() {
        MapStatus status = map.currentStatus();
        worldPx = 256 * Math.pow(2, status.zoom);
        targetX = worldX(status.target.longitude);
        targetY = worldY(status.target.latitude);
        targetScreen = status.targetScreen;
    }

    private double worldX(double lng) {
        return (lng + 180) / 360 * worldPx;
    }

    private double worldY(double lat) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldPx;
    }

    public Point toScreenLocation(LatLng point) {
        update();
        return new Point((int) Math.round(worldX(point.longitude) - targetX + targetScreen.x),
                (int) Math.round(worldY(point.latitude) - targetY + targetScreen.y));
    }

    public LatLng fromScreenLocation(Point point) {
        update();
        double x = targetX + point.x - targetScreen.x;
        double y = targetY + point.y - targetScreen.y;
        double lng = x / worldPx * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldPx))));
        return new LatLng(lat, lng);
    }
}
