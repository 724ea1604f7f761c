/*
 * Handles a choice from a per-photo action dialog. Command 0 opens the photo at the captured
 * position, and command 1 removes that photo from the grid's list and resets the grid with the
 * list. Any other command does nothing.
 */
package com.obroria.android.ui.view;

import android.view.View;

class PhotoGridActionListener
        implements ListDialog.OnItemSelectListener {
    final PhotoGridView gridView;
    final int position;

    PhotoGridActionListener(PhotoGridView gridView, int position) {
        this.gridView = gridView;
        this.position = position;
    }

    @Override
    public void onItemSelected(int cmd, String msg, View pview) {
        switch (cmd) {
            default:
                return;
            case 0:
                gridView.photoUploadHelper.openPhoto(gridView.photos.get(position).path);
                return;
            case 1:
                gridView.photos.remove(position);
                gridView.setPhotos(gridView.photos);
        }
    }
}
