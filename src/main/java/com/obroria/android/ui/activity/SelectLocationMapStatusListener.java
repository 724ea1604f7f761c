/*
 * Follows camera changes on the map in SelectHouseLocationActivity. The start and in-progress
 * callbacks are empty, so a geocode request is sent once when a pan or zoom settles, not on every
 * intermediate change.
 */
package com.obroria.android.ui.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;

import de.greenrobot.event.EventBus;

import com.obroria.android.business.model.BookingModels.GeocodeRequest;

/**
 * When the map stops moving, its centre is stored and posted as a GeocodeRequest event.
 */
class SelectLocationMapStatusListener implements BaiduMap.OnMapStatusChangeListener {
    final SelectHouseLocationActivity activity;

    SelectLocationMapStatusListener(SelectHouseLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // The centre of the visible bounds is used, so the stored point is whatever sits in the
        // middle of the map after the gesture.
        LatLng latLng = mapStatus.bound.getCenter();
        // The coordinates are kept as strings, and the same strings go into the event, so the
        // activity's fields and the geocode request hold the same values.
        activity.latitude = String.valueOf(latLng.latitude);
        activity.longitude = String.valueOf(latLng.longitude);
        GeocodeRequest event = new GeocodeRequest();
        event.lat = activity.latitude;
        event.lng = activity.longitude;
        EventBus.getDefault().post(event);
    }
}
