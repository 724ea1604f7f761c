/*
 * Handles title bar clicks on the home map. Part 0 hides any open filter panel and clears its
 * state, saves the current tab to HomeListConfig.homeTab and finishes the activity; other parts
 * are ignored.
 */
package com.obroria.android.ui.activity;

import android.view.View;

import com.obroria.android.common.config.HomeListConfig;
import com.obroria.android.ui.view.TitleBar;

class HomeMapTitleBarListener implements TitleBar.OnPartClickListener {
    final HomeMapActivity activity;

    @Override
    public void onClick(int partIndex) {
        if (partIndex == 0) {
            if (activity.filterContentLayout.getVisibility() == View.VISIBLE) {
                activity.hideFilterPanel();
                activity.clearFilterState();
            }

            // The tab is saved whether or not the filter panel was open.
            HomeListConfig.homeTab = activity.currentTab;
            activity.finish();
        }
    }

    HomeMapTitleBarListener(HomeMapActivity activity) {
        this.activity = activity;
    }
}
