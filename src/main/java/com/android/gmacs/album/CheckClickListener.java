package com.android.gmacs.album;

import android.view.View;

/**
 * Passes a tap on a grid cell's checkbox to the adapter's select listener, along with the checkbox
 * view, the cell position and that image's path.
 */
class CheckClickListener implements View.OnClickListener {
    final ImageAdapter adapter;
    final int position;
    final ImageAdapter.ViewHolder holder;

    CheckClickListener(ImageAdapter adapter, int position, ImageAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    public void onClick(View v) {
        // The call is skipped if no listener is set, or if the list has shrunk below the position
        // captured when the cell was bound.
        if (adapter.images != null && adapter.selectListener != null && position < adapter.images.size()) {
            adapter.selectListener.onImageSelected(holder.checkbox, position, adapter.images.get(position));
        }
    }
}
