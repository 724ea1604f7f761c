/*
 * When the button is clicked, moves the map camera to the address of the detail being viewed.
 */
package com.obroria.android.ui.activity;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

class DetailMapNavigateListener implements View.OnClickListener {
    final DetailMapActivity detailMapActivity;

    DetailMapNavigateListener(DetailMapActivity detailMapActivity) {
        this.detailMapActivity = detailMapActivity;
    }

    @Override
    public void onClick(View v) {
        // latitude and longitude are strings parsed with Double.parseDouble, which throws if
        // either one is null or not a number.
        LatLng point = new LatLng(Double.parseDouble(detailMapActivity.addressInfo.latitude), Double.parseDouble(detailMapActivity.addressInfo.longitude));
        detailMapActivity.moveCamera(point);
    }
}
