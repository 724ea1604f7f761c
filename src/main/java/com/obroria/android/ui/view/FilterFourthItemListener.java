/*
 * Handles taps in the roommate-age list by storing the tapped position as the adapter's selection,
 * then recomputing the roommate filter result on the layout.
 */
package com.obroria.android.ui.view;

import android.view.View;
import android.widget.AdapterView;

class FilterFourthItemListener implements AdapterView.OnItemClickListener {
    final FilterLayout layout;

    FilterFourthItemListener(FilterLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        layout.roommateAgeAdapter.setSelected(position);
        layout.updateRoommateResult();
    }
}
