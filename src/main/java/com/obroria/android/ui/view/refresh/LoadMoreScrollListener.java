/*
 * Scroll listener for the refresh list. It fires the load-more callback when scrolling comes to
 * rest with the footer flush against the list's bottom edge. It forwards every scroll event to an
 * optional scrolling listener.
 */
package com.obroria.android.ui.view.refresh;

import android.widget.AbsListView;

/**
 * 加载更多监听器
 */
class LoadMoreScrollListener implements AbsListView.OnScrollListener {

    final RefreshListView listView;

    LoadMoreScrollListener(RefreshListView listView) {
        this.listView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
                // Both checks must hold. The footer's bottom must equal the list height, so the
                // footer is fully shown. The last visible position must equal count minus footers:
                // for example, 20 rows and 1 footer give a count of 21, so position 20, the
                // footer, must be visible.
                if (listView.footerView != null) {
                    // 当底部可见时才调用监听器
                    if (listView.footerView.getBottom() == listView.getHeight()
                            && listView.getLastVisiblePosition() == listView.getCount() - listView.getFooterViewsCount()) {
                        if (listView.loadMoreListener != null) {
                            listView.loadMoreListener.onLoadMore();
                        }
                    }
                }
                break;
            }
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {
                break;
            }
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING: {
                break;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // onScroll is called repeatedly while the list moves, so this callback can fire many times
        // during one gesture.
        if (listView.scrollingListener != null) {
            listView.scrollingListener.onScrolling();
        }
    }
}
