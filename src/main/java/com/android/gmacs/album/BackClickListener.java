/*
 * Click handler that sends the album screen's back button to the directory chooser instead of
 * closing the screen.
 */
package com.android.gmacs.album;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final GmacsAlbumActivity activity;

    BackClickListener(GmacsAlbumActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.openDirChooser();
    }
}
