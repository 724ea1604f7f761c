package com.obroria.android.ui.adapter;

import android.view.View;

import com.obroria.android.business.model.RentModels.FavoriteRemoveRequest;

import de.greenrobot.event.EventBus;

/**
 * Posts a FavoriteRemoveRequest carrying the row's rentId and position when the row's menu item is clicked.
 */
class MenuClickListener implements View.OnClickListener {
    final CollectionAdapter adapter;
    final int position;

    MenuClickListener(CollectionAdapter collectionAdapter, int i) {
        this.adapter = collectionAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        FavoriteRemoveRequest filter = new FavoriteRemoveRequest();
        // The item is looked up at click time, so a list that has shrunk since the row was built
        // can throw here.
        filter.rentId = adapter.items.get(position).rentId;
        filter.position = position;
        EventBus.getDefault().post(filter);
    }
}
