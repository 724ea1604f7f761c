package com.obroria.android.ui.fragment;

import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.AbsListView;

import com.obroria.R;

/**
 * Keeps the message tab's title bar flat while the list rests at its top, and lifts it with a
 * shadow once rows have scrolled under it.
 */
class MessageScrollListener implements AbsListView.OnScrollListener {
    final MessageFragment fragment;

    MessageScrollListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // firstVisibleItem 0 alone is not enough, since the first row can be partly scrolled off
        // with a negative top. An empty list counts as top.
        boolean atTop = firstVisibleItem == 0 && (view.getChildCount() == 0 || view.getChildAt(0).getTop() >= 0);
        // The fragment's view can be gone while scroll callbacks still arrive.
        View titleBar = fragment.getView() == null ? null : fragment.getView().findViewById(R.id.layout_widget_title_bar);
        if (titleBar != null) {
            // 4dp in pixels, e.g. 12 px at density 3.
            ViewCompat.setElevation(titleBar, atTop ? 0 : 4 * view.getResources().getDisplayMetrics().density);
        }
    }
}
