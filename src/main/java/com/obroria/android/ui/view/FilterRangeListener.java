/*
 * Stores a region and sub-region picked in a range picker on the filter layout, for the house
 * filter in mode 0 or the roommate filter in mode 1, then updates that filter's label and result;
 * any other mode changes nothing.
 */
package com.obroria.android.ui.view;

import com.obroria.android.ui.dialog.RangePicker;

class FilterRangeListener implements RangePicker.RangeSelectListener {
    final int mode;
    final FilterLayout layout;

    FilterRangeListener(FilterLayout layout, int mode) {
        this.layout = layout;
        this.mode = mode;
    }

    @Override
    public void onSelected(String min, String max) {
        StringBuffer buffer = new StringBuffer();
        if (mode == 0) {
            layout.houseRegion = min;
            layout.houseSubRegion = max;
            // The label joins only the parts that are not 不限, so region "A" with sub-region 不限
            // gives "A".
            if (!layout.houseRegion.equals("不限")) {
                buffer.append(layout.houseRegion);
            }
            if (!layout.houseSubRegion.equals("不限")) {
                buffer.append(layout.houseSubRegion);
            }
            // A 不限 region shows just 不限 whatever the sub-region is, while both raw values stay
            // stored before the result is recomputed.
            if (layout.houseRegion.equals("不限")) {
                layout.houseRegionText.setText("不限");
            } else {
                layout.houseRegionText.setText(buffer.toString());
            }
            layout.updateHouseResult();
            return;
        }

        if (mode == 1) {
            layout.roommateRegion = min;
            layout.roommateSubRegion = max;
            if (!layout.roommateRegion.equals("不限")) {
                buffer.append(layout.roommateRegion);
            }
            if (!layout.roommateSubRegion.equals("不限")) {
                buffer.append(layout.roommateSubRegion);
            }
            if (layout.roommateRegion.equals("不限")) {
                layout.roommateRegionText.setText("不限");
            } else {
                layout.roommateRegionText.setText(buffer.toString());
            }
            layout.updateRoommateResult();
            return;
        }

    }
}
