/*
 * When the collection list is pulled to refresh, asks MyCollectionActivity to request its
 * collections again.
 */
package com.obroria.android.ui.activity;

import com.obroria.android.ui.view.refresh.RefreshListView;

class MyCollectionRefreshListener implements RefreshListView.RefreshListener {
    final MyCollectionActivity activity;

    MyCollectionRefreshListener(MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.requestCollections();
    }
}
