/*
 * Forwards a click on the map screen's button to the activity's confirmLocation, whatever view was
 * clicked.
 */
package com.android.gmacs.activity;

import android.view.View;

/**
 * 地图按钮点击事件
 */
class MapClickListener implements View.OnClickListener {
    final GmacsMapActivity activity;

    MapClickListener(final GmacsMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmLocation();
    }
}
