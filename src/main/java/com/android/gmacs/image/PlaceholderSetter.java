/*
 * Runs on the loader's handler thread before a download and shows the request's placeholder, when
 * it is non-zero and the view is still alive.
 */
package com.android.gmacs.image;

import android.widget.ImageView;

class PlaceholderSetter implements Runnable {
    final NetworkLoadTask task;

    PlaceholderSetter(NetworkLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.request.placeholderResId != 0 && task.request.imageViewRef != null) {
            final ImageView view = task.request.imageViewRef.get();
            if (view != null) {
                view.setImageResource(task.request.placeholderResId);
            }
        }
    }
}
