/*
 * When a row's swipe menu opens, marks that favourite as collected, clears the flag on one other
 * row and redraws the list.
 */
package com.obroria.android.ui.adapter;

import com.obroria.android.model.FavoriteRentItem;
import com.obroria.android.ui.view.SwipeShowMenuView;

class OpenStateListener implements SwipeShowMenuView.OnOpenListener {
    final CollectionAdapter adapter;
    final FavoriteRentItem item;
    final int position;

    OpenStateListener(CollectionAdapter collectionAdapter, FavoriteRentItem favoriteRentItem, int i) {
        this.adapter = collectionAdapter;
        this.item = favoriteRentItem;
        this.position = i;
    }

    @Override
    public void onOpen() {
        item.collected = true;
        // Only the first other row with the flag set is cleared: if rows 0 and 2 are collected and
        // row 4 opens, row 0 is cleared and row 2 keeps its flag.
        for (int i = 0; i < adapter.items.size(); i++) {
            if (adapter.items.get(i).collected && i != position) {
                adapter.items.get(i).collected = false;
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }
}
