/*
 * Eases animation progress, starting fast and slowing as it nears the end.
 */
package com.obroria.android.ui.view;

import android.view.animation.Interpolator;

/**
 * Ease-out interpolator: (t-1)^5+1
 */
final class EaseOutQuintInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float t) {
        t -= 1.0f;
        // At t = 0.5 this gives (-0.5)^5 + 1 = 0.96875, so most of the motion happens early.
        return t * t * t * t * t + 1;
    }
}
