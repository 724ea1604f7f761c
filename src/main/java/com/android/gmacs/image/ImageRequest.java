/*
 * Holds what one image load needs. The view is held only through a weak reference, so a pending
 * load does not keep the view alive.
 */
package com.android.gmacs.image;

import android.text.TextUtils;
import android.widget.ImageView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class ImageRequest {
    public String url;
    public String filePath;
    public int width;
    public int height;
    public int placeholderResId = 0;
    public boolean useCache = false;
    public ImageCallback callback;
    public Reference<ImageView> imageViewRef;

    public boolean hasImageView() {
        return imageViewRef != null && imageViewRef.get() != null;
    }

    public void setImageView(ImageView view) {
        imageViewRef = new WeakReference<>(view);
    }

    @Override
    public boolean equals(Object o) {
        // Requests are equal when their urls match, including when both are null; file path and
        // size are ignored.
        return this == o || (o instanceof ImageRequest && TextUtils.equals(this.url, ((ImageRequest) o).url));
    }
}
