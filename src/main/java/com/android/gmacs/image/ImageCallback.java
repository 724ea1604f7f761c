/*
 * Receives the outcome of an image load: a decoded bitmap or a failure.
 */
package com.android.gmacs.image;

import android.graphics.Bitmap;

public interface ImageCallback {
    void onSuccess(Bitmap bitmap);

    void onFailure();
}
