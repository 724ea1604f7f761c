/*
 * Attached to the open-menu animation, it calls the view's open listener when the animation ends.
 * It reads the field at that moment, so a listener set while the animation runs is still used.
 */
package com.obroria.android.ui.view;

class MenuAnimatorListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final SwipeShowMenuView menuView;

    MenuAnimatorListener(SwipeShowMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        if (menuView.openListener != null) {
            menuView.openListener.onOpen();
        }
    }
}
