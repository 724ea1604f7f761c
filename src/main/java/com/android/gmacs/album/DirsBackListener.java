/*
 * Back-button handler for the directory picker that delegates to cancelAndReturn.
 */
package com.android.gmacs.album;

import android.view.View;

class DirsBackListener implements View.OnClickListener {
    final GmacsImgDirsActivity activity;

    DirsBackListener(GmacsImgDirsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.cancelAndReturn();
    }
}
