/*
 * Applies a region range picked for the home map filter. Type 1 writes the house region label and
 * statics, and type 2 writes the room ones; each then rebuilds its summary text. The pair is
 * stored exactly as picked, even when it is "不限".
 */
package com.obroria.android.ui.activity;

import com.obroria.android.ui.dialog.RangePicker;

class HomeMapTagPickListener implements RangePicker.RangeSelectListener {
    final int type;
    final HomeMapActivity activity;

    @Override
    public void onSelected(String from, String to) {
        // from must not be null. When it is a real region, the label shows it alone if to is "不限",
        // and otherwise shows both joined without a space, so "A" and "B" show "AB".
        if (!from.equals("不限")) {
            if (type == 1) {
                if (to.equals("不限")) {
                    activity.houseRegionText.setText(from);
                } else {
                    activity.houseRegionText.setText(from + to);
                }
                HomeMapActivity.regionName = from;
                HomeMapActivity.subRegionName = to;

                activity.filterValueText.setText(activity.buildHouseFilterText());
            } else if (type == 2) {
                if (to.equals("不限")) {
                    activity.roomRegionText.setText(from);
                } else {
                    activity.roomRegionText.setText(from + to);
                }
                HomeMapActivity.roomRegionName = from;
                HomeMapActivity.roomSubRegionName = to;

                activity.filterValueText.setText(activity.buildRoomFilterText());
            }
        } else {
            if (type == 1) {
                activity.houseRegionText.setText("不限");
                HomeMapActivity.regionName = from;
                HomeMapActivity.subRegionName = to;
                activity.filterValueText.setText(activity.buildHouseFilterText());
            } else if (type == 2) {
                activity.roomRegionText.setText("不限");
                HomeMapActivity.roomRegionName = from;
                HomeMapActivity.roomSubRegionName = to;
                activity.filterValueText.setText(activity.buildRoomFilterText());
            }
        }
    }

    HomeMapTagPickListener(HomeMapActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }
}
