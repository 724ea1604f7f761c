/*
 * Handles taps in the house sex list by storing the tapped position as the adapter's selection,
 * then recomputing the house filter result on the layout.
 */
package com.obroria.android.ui.view;

import android.view.View;
import android.widget.AdapterView;

class FilterSecondItemListener implements AdapterView.OnItemClickListener {
    final FilterLayout layout;

    FilterSecondItemListener(FilterLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        layout.houseSexAdapter.setSelected(position);
        layout.updateHouseResult();
    }
}
