/*
 * Click handler that closes the photo browser with the "update" result through finishWithFunc.
 */
package com.android.gmacs.album;

import android.view.View;

class BrowseUpdateListener implements View.OnClickListener {
    final GmacsPhotoBrowseActivity activity;

    BrowseUpdateListener(GmacsPhotoBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finishWithFunc("update");
    }
}
