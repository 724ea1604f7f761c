/*
 * Tapping the in-list filter header scrolls that header to the top of the list over 500 ms, shows
 * the floating filter bar, and opens or closes its current panel.
 */
package com.obroria.android.ui.fragment;

import android.view.View;

class ScrollToFilterListener implements View.OnClickListener {

    final FragmentHomeList fragment;

    ScrollToFilterListener(FragmentHomeList homeList) {
        fragment = homeList;
    }

    @Override
    public void onClick(View view) {
        fragment.listView.smoothScrollBy(fragment.filterHeader.getTop(), 500);
        fragment.filterLayout.setVisibility(View.VISIBLE);
        fragment.filterLayout.toggleCurrent();
    }
}
