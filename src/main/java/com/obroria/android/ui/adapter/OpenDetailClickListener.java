/*
 * On a tap, opens detailActivity for the favourite's rent id, then posts a FavoriteOpened event
 * carrying the row's list position.
 */
package com.obroria.android.ui.adapter;

import android.content.ContentValues;
import android.view.View;

import com.obroria.android.business.model.RentModels.FavoriteOpened;
import com.obroria.android.common.util.Navigator;
import com.obroria.android.model.FavoriteRentItem;

import de.greenrobot.event.EventBus;

class OpenDetailClickListener implements View.OnClickListener {
    final CollectionAdapter adapter;
    final FavoriteRentItem item;
    final int position;

    OpenDetailClickListener(CollectionAdapter collectionAdapter, FavoriteRentItem favoriteRentItem, int position) {
        this.adapter = collectionAdapter;
        this.item = favoriteRentItem;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ContentValues values = new ContentValues();
        values.put("rentId", item.rentId);
        Navigator.navigate(adapter.activity, "detailActivity", values);
        // The event goes out after navigation starts, and only the position is filled in.
        FavoriteOpened pageIndex = new FavoriteOpened();
        // The list position is sent as it is, so it goes stale if the list changes before
        // the click.
        pageIndex.position = position;
        EventBus.getDefault().post(pageIndex);
    }
}
