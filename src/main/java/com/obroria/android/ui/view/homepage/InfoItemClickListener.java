/*
 * Click handler for a listing row. It records one tracked event chosen by the row's mode, then
 * opens the detail screen for the row's rentId.
 */
package com.obroria.android.ui.view.homepage;

import android.content.ContentValues;
import android.view.View;

import com.obroria.android.common.analytics.EventTracker;
import com.obroria.android.common.util.Navigator;

class InfoItemClickListener implements View.OnClickListener {

    final InfoItemView itemView;

    InfoItemClickListener(InfoItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        // A mode of "map" reports event 37; any other mode reports 9.
        if (itemView.mode.equals("map")) {
            EventTracker.onEventNumber(37);
        } else {
            EventTracker.onEventNumber(9);
        }
        ContentValues params = new ContentValues();
        // itemData is read when the click happens, so a row rebound by setData opens its new item.
        params.put("rentId", itemView.itemData.rentId);
        Navigator.navigate(itemView.context, "detailActivity", params);
    }
}
