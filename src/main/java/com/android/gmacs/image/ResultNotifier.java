/*
 * Delivers a result on the handler's thread. A bitmap goes to onSuccess; a null bitmap reaches
 * onFailure only when notifyFailure is set, and otherwise nothing is called.
 */
package com.android.gmacs.image;

import android.graphics.Bitmap;

class ResultNotifier implements Runnable {
    final ImageLoader owner;
    final Bitmap bitmap;
    final ImageCallback callback;
    final boolean notifyFailure;

    ResultNotifier(ImageLoader owner, Bitmap bitmap, ImageCallback callback, boolean notifyFailure) {
        this.owner = owner;
        this.bitmap = bitmap;
        this.callback = callback;
        this.notifyFailure = notifyFailure;
    }

    @Override
    public void run() {
        if (bitmap != null) {
            callback.onSuccess(bitmap);
        } else {
            if (notifyFailure) {
                callback.onFailure();
            }
        }
    }
}
