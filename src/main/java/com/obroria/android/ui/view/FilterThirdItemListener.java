/*
 * Handles taps in the roommate sex list by storing the tapped position as the adapter's selection,
 * then recomputing the roommate filter result on the layout.
 */
package com.obroria.android.ui.view;

import android.view.View;
import android.widget.AdapterView;

class FilterThirdItemListener implements AdapterView.OnItemClickListener {
    final FilterLayout layout;

    FilterThirdItemListener(FilterLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        layout.roommateSexAdapter.setSelected(position);
        layout.updateRoommateResult();
    }
}
