/*
 * Moves a dragged photo from its start position to its end position in the shared photo list,
 * shifting the photos in between by one slot, then refreshes the grid adapter.
 */
package com.obroria.android.ui.view;

import com.obroria.android.helper.ImageUploader;

import java.util.Collections;

class PhotoGridMoveListener implements MyGridView.OnChangeListener {
    final PhotoGridView view;

    PhotoGridMoveListener(PhotoGridView view) {
        this.view = view;
    }

    @Override
    public void onChange(int startPosition, int endPosition) {
        ImageUploader.UploadTask dragTask = view.photos.get(startPosition);
        if (startPosition < endPosition) {
            // For start 1 and end 3, [a,b,c,d] becomes [a,c,b,d] and then [a,c,d,b]; when the two
            // positions are equal, both loops are skipped.
            for (int i=startPosition; i<endPosition; i++) {
                Collections.swap(view.photos, i, i + 1);
            }
        } else if (startPosition > endPosition) {
            for (int i=startPosition; i>endPosition; i--) {
                Collections.swap(view.photos, i, i - 1);
            }
        }
        view.photos.set(endPosition, dragTask);
        view.photoAdapter.notifyDataSetChanged();
    }
}
