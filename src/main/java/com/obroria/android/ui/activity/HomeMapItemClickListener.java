/*
 * Marks the tapped age item as selected and refreshes the filter summary from the room filter
 * text.
 */
package com.obroria.android.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class HomeMapItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final HomeMapActivity activity;
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.ageAdapter.setSelected(position);
        // The summary is rebuilt after the selection, so it includes the newly chosen age.
        activity.filterValueText.setText(activity.buildRoomFilterText());
    }
    HomeMapItemClickListener(HomeMapActivity activity) {
        this.activity = activity;
    }
}
