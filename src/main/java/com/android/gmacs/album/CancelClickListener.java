/*
 * Click handler for the album screen's cancel text: it cancels any toast and then finishes the
 * activity without setting a result, so the caller gets RESULT_CANCELED.
 */
package com.android.gmacs.album;

import android.view.View;

import com.android.gmacs.util.ToastUtils;

class CancelClickListener implements View.OnClickListener {
    final GmacsAlbumActivity activity;

    CancelClickListener(GmacsAlbumActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        ToastUtils.cancelToast();
        activity.finish();
    }
}
