/*
 * Handles taps in the GIF long-press dialog: only the first item, at position 0, deletes the
 * message through the holder, and other positions do nothing.
 */
package com.android.gmacs.chat.holder;

import android.view.View;
import android.widget.AdapterView;

class GifDeleteItemListener implements AdapterView.OnItemClickListener {
    final GifLongClickListener longClickListener;

    GifDeleteItemListener(GifLongClickListener gifLongClickListener) {
        this.longClickListener = gifLongClickListener;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                longClickListener.holder.deleteMessage();
            default:
        }
    }
}
