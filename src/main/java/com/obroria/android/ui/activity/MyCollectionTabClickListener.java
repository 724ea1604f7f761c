/*
 * Switches MyCollectionActivity between its has-house and no-house tabs by matching the clicked
 * view's id, then reloads the collections.
 */
package com.obroria.android.ui.activity;

import android.view.View;

class MyCollectionTabClickListener implements View.OnClickListener {
    final MyCollectionActivity activity;

    MyCollectionTabClickListener(MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == activity.hasHouseTab.getId()) {
            activity.tabState = MyCollectionActivity.TAB_HAS_HOUSE;
        } else if (v.getId() == activity.noHouseTab.getId()) {
            activity.tabState = MyCollectionActivity.TAB_NO_HOUSE;
        }
        // The reload also runs when the id matches neither tab, and then tabState keeps its
        // current value.
        activity.requestCollections();
    }
}
