package com.obroria.android.ui.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;

import de.greenrobot.event.EventBus;

import com.obroria.android.business.model.BookingModels.Card;

/**
 * When the map stops moving, its centre is stored and posted as a Card event.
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
        LatLng latLng = mapStatus.bound.getCenter();
        activity.latitude = String.valueOf(latLng.latitude);
        activity.longitude = String.valueOf(latLng.longitude);
        Card event = new Card();
        // The Card fields are reused: phone carries the latitude and name carries the longitude.
        event.phone = activity.latitude;
        event.name = activity.longitude;
        EventBus.getDefault().post(event);
    }
}
