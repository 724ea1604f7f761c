/*
 * Switches the fragment's root view to a hardware layer when its animation starts and back to no
 * layer when it ends, so the animated frames come from a cached layer.
 */
package com.obroria.android.ui.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * Draws the message tab on a hardware layer while its show/hide animation runs.
 */
class MessageAnimationListener implements Animation.AnimationListener {
    final MessageFragment fragment;

    MessageAnimationListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        setLayer(View.LAYER_TYPE_HARDWARE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        setLayer(View.LAYER_TYPE_NONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    private void setLayer(int type) {
        // getView returns null before the fragment's view exists or after it is destroyed, and the
        // layer change is skipped then.
        View view = fragment.getView();
        if (view != null) {
            view.setLayerType(type, null);
        }
    }
}
