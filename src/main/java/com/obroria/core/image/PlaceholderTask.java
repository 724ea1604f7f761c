package com.obroria.core.image;

import android.view.View;

/**
 * Runs on the UI thread to show the callback's placeholder in its ImageView, but only while the
 * view is still bound to this request.
 */
class PlaceholderTask implements Runnable {
    final ViewImageCallback viewCallback;

    PlaceholderTask(ViewImageCallback callback) {
        viewCallback = callback;
    }

    @Override
    public void run() {
        if (viewCallback.request.isBoundToView()) {
            viewCallback.imageView.setVisibility(View.VISIBLE);
            viewCallback.manager.applyImage(viewCallback.imageView,
                    viewCallback.placeholder);
        }
    }

}
