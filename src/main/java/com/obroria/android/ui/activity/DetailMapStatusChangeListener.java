/*
 * Writes the map's centre point to the debug log each time a move of the detail map settles, and
 * touches nothing else in the activity.
 */
package com.obroria.android.ui.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.obroria.core.util.Logger;

/**
 * Logs where the detail map comes to rest after each move.
 */
class DetailMapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener {
    final DetailMapActivity detailMapActivity;

    DetailMapStatusChangeListener(DetailMapActivity detailMapActivity) {
        this.detailMapActivity = detailMapActivity;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Only the finish callback logs, so one drag or zoom yields a single line with the final
        // centre rather than a line per frame.
        Logger.debug("detailMapActivity", "onMapStatusChangeFinish: " + mapStatus.target.latitude + ", " + mapStatus.target.longitude);
    }
}
