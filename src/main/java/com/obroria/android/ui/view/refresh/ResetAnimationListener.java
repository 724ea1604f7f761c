/*
 * Runs when the header's animation back to its resting height ends. It clears the refreshing and
 * ready flags, re-enables refresh and returns the header to its reset state.
 */
package com.obroria.android.ui.view.refresh;

class ResetAnimationListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {

    final HeaderRefreshListener headerListener;

    ResetAnimationListener(HeaderRefreshListener headerListener) {
        this.headerListener = headerListener;
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        headerListener.listView.refreshEnabled = true;
        headerListener.listView.refreshing = false;
        headerListener.listView.readyToRefresh = false;
        headerListener.listView.headerView.onReset();
    }
}
