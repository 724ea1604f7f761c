/*
 * Once the Baidu map finishes loading, logs the event and asks DetailMapActivity to show the
 * location.
 */
package com.obroria.android.ui.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.obroria.core.util.Logger;

class DetailMapLoadedCallback implements BaiduMap.OnMapLoadedCallback {
    final DetailMapActivity detailMapActivity;

    DetailMapLoadedCallback(DetailMapActivity detailMapActivity) {
        this.detailMapActivity = detailMapActivity;
    }

    @Override
    public void onMapLoaded() {
        Logger.info("detailMapActivity", "onMapLoaded");
        // Any exception from showLocation is printed and swallowed, so it does not leave the map
        // callback.
        try {
            detailMapActivity.showLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
