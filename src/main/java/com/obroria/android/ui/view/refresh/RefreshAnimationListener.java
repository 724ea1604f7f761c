/*
 * Runs when the pull-down animation ends. If the list was marked ready, it sets refreshing, fires
 * the refresh callback, and switches the header into its refreshing state with its timer running.
 */
package com.obroria.android.ui.view.refresh;

class RefreshAnimationListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {

    final RefreshListView listView;

    RefreshAnimationListener(RefreshListView listView) {
        this.listView = listView;
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        if (listView.readyToRefresh) {
            if (listView.refreshListener != null) {
                listView.refreshing = true;
                listView.refreshListener.onRefresh();
            }
            if (listView.headerView != null) {
                listView.headerView.onRefreshing();
                listView.headerView.startTimer();
            }
        }
    }
}
