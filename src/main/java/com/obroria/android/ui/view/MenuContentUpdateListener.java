/*
 * On each animation frame, scrolls the inner content view horizontally to the animated value. This
 * produces the small offset that goes with a swipe past the menu's limits.
 */
package com.obroria.android.ui.view;

class MenuContentUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    final SwipeShowMenuView menuView;

    MenuContentUpdateListener(SwipeShowMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animator) {
        int value = ((Integer) animator.getAnimatedValue()).intValue();
        menuView.contentView.scrollTo(value, 0);
    }
}
