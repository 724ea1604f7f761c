/*
 * When the header's refresh animation finishes, this animates the list header from its current
 * height back to the list's stored header height, and hands the end of that animation to a
 * ResetAnimationListener.
 */
package com.obroria.android.ui.view.refresh;

class HeaderRefreshListener implements BaseRefreshListHeader.RefreshAnimFinishListener {

    final RefreshListView listView;

    HeaderRefreshListener(RefreshListView listView) {
        this.listView = listView;
    }

    @Override
    public void onRefreshAnimFinish() {
        listView.animateHeight(listView.headerView.getCurrentHeight(), listView.headerHeight, new ResetAnimationListener(this));
    }
}
