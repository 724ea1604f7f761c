// Stands in for the Baidu Map SDK's MyLocationConfiguration (com.baidu.mapapi.map): how the own
// fix is drawn; the stand-in draws it as a blue dot, or with the custom icon when one is given.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode {
        NORMAL, FOLLOWING, COMPASS
    }

    final LocationMode mode;
    final BitmapDescriptor customMarker;

    /**
     * Unlike the SDK, enableDirection is ignored.
     */
    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.mode = mode;
        this.customMarker = customMarker;
    }
}
