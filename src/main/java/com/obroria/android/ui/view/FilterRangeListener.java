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
    public void onRangeSelected(String min, String max) {
        StringBuffer buffer = new StringBuffer();
        // Mode 0 drives the first range and group; mode 1 the second; any other mode does nothing.
        if (mode == 0) {
            layout.firstRangeMin = min;
            layout.firstRangeMax = max;
            // Either bound equal to "不限" is left out, so min "10", max "20" shows "1020".
            if (!layout.firstRangeMin.equals("不限")) {
                buffer.append(layout.firstRangeMin);
            }
            if (!layout.firstRangeMax.equals("不限")) {
                buffer.append(layout.firstRangeMax);
            }
            // An unbounded minimum shows "不限" even when the maximum is set.
            if (layout.firstRangeMin.equals("不限")) {
                layout.firstRangeText.setText("不限");
            } else {
                layout.firstRangeText.setText(buffer.toString());
            }
            layout.onFirstGroupChanged();
            return;
        }

        if (mode == 1) {
            layout.secondRangeMin = min;
            layout.secondRangeMax = max;
            if (!layout.secondRangeMin.equals("不限")) {
                buffer.append(layout.secondRangeMin);
            }
            if (!layout.secondRangeMax.equals("不限")) {
                buffer.append(layout.secondRangeMax);
            }
            if (layout.secondRangeMin.equals("不限")) {
                layout.secondRangeText.setText("不限");
            } else {
                layout.secondRangeText.setText(buffer.toString());
            }
            layout.onSecondGroupChanged();
            return;
        }

    }
}
