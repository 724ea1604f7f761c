/*
 * Runs on the UI thread to put a loaded bitmap into the callback's ImageView with the fade-in
 * animation. The update is skipped when the view has since been bound to a different request, so a
 * reused view never shows an older image.
 */
package com.obroria.core.image;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.obroria.R;

/**
 * 设置Bitmap到View上
 */
class SetBitmapTask implements Runnable {
    final ViewImageCallback viewCallback;
    final Bitmap bitmap;

    SetBitmapTask(ViewImageCallback callback, Bitmap b) {
        viewCallback = callback;
        bitmap = b;
    }

    @Override
    public void run() {
        if (viewCallback.request.isBoundToView()) {
            viewCallback.imageView.setVisibility(View.VISIBLE);
            viewCallback.imageView.setImageBitmap(bitmap);
            Animation animation = AnimationUtils.loadAnimation(viewCallback.imageView.getContext(), R.anim.alpha_fade_in);
            viewCallback.imageView.startAnimation(animation);
        }
    }
}
