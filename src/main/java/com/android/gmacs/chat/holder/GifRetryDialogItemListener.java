/*
 * Makes a tap on any item of the retry menu redo the GIF load by refreshing the owning holder.
 */
package com.android.gmacs.chat.holder;

import android.view.View;
import android.widget.AdapterView;

/**
 * The retry menu's only item loads the GIF again.
 */
class GifRetryDialogItemListener implements AdapterView.OnItemClickListener {
    final GifRetryClickListener parent;

    GifRetryDialogItemListener(GifRetryClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Position and id are ignored.
        parent.holder.refresh();
    }
}
