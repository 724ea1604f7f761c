/*
 * On each frame of the open-menu animation, scrolls the sliding container to the animated value.
 * This moves it from its current offset to the menu width, uncovering the menu behind it.
 */
package com.obroria.android.ui.view;

class ScrollUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    final SwipeShowMenuView menuView;

    ScrollUpdateListener(SwipeShowMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animator) {
        int value = ((Integer) animator.getAnimatedValue()).intValue();
        menuView.contentLayout.scrollTo(value, 0);
    }
}
