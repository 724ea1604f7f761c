/*
 * Scroll handler for the main list. When scrolling stops at the very bottom, it records an
 * analytics event and requests the next page. On every scroll it shows the floating FilterLayout
 * only while the in-list filter header has reached the top and the pull-to-refresh header is
 * closed.
 */
package com.obroria.android.ui.fragment;

import android.view.View;
import android.widget.AbsListView;

import com.obroria.android.common.analytics.EventTracker;

class ListScrollListener implements AbsListView.OnScrollListener {

    final FragmentHomeList fragment;

    ListScrollListener(FragmentHomeList scrollListener) {
        fragment = scrollListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // 判断滚动到底部
                if (fragment.listView.getLastVisiblePosition() == (fragment.listView.getCount() - 1)) {
                    // The last row must be fully shown: its bottom has to equal the list height,
                    // not just be partly visible.
                    if (fragment.listView.getChildAt(fragment.listView.getChildCount() - 1).getBottom() == fragment.listView.getHeight()) {
                            EventTracker.onEventNumber(44);
                            // Pre-increment: the fragment's page becomes the requested page.
                            // showResult steps it back if that page comes back empty.
                            fragment.loadPage(++fragment.page);
                    }
                }
                break;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        // headerAtTop is kept by RefreshStateListener, so an open refresh header hides the bar
        // even when the filter header is at the top.
        if (fragment.filterHeader.getTop() <= 0) {
            if (fragment.headerAtTop) {
                fragment.filterLayout.setVisibility(View.VISIBLE);
            } else {
                fragment.filterLayout.setVisibility(View.GONE);
            }
        } else {
            fragment.filterLayout.setVisibility(View.GONE);
        }
    }
}
