/*
 * Tapping a cell opens the photo browser in browse mode (request 1001) at that position. It passes
 * the current selection, directory, limits, button text and fromId so the browser can return an
 * updated selection.
 */
package com.android.gmacs.album;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final GmacsAlbumActivity activity;

    ItemClickListener(GmacsAlbumActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GmacsPhotoBrowseActivity.startPhotoBrowse(activity, 1001, false,
                activity.selectedImages, activity.dirPath, position, activity.photoRemain, activity.photoCount,
                activity.sendButtonName, activity.fromId);
    }
}
