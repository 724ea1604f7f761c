/*
 * Makes the tab indicator follow the pager. While a page scrolls, indicatorContainer's content
 * shifts by a fraction of its free width. When a page is selected, the listener updates tab state
 * and currentFragment, logs an analytics event, and loads the page only if it is loadable.
 */
package com.obroria.android.ui.fragment;

import android.support.v4.view.ViewPager;

import com.obroria.android.common.analytics.EventTracker;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final HomeFragment outer;

    PageChangeListener(HomeFragment outer) {

        this.outer = outer;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int x = outer.tabIndicator.getWidth();
        int containerWidth = outer.indicatorContainer.getWidth();
        int width = containerWidth-x;

        // A negative scroll x moves the content right. Example: container 400 and indicator 200
        // give 200; at position 0 with offset 0.5 the scroll is -100, leaving the indicator
        // halfway.
        outer.indicatorContainer.scrollTo(-(int) (width * (position + positionOffset)), 0);
    }

    @Override
    public void onPageSelected(int position) {
        HomeFragment.applyTabState(outer, position);
        switch (position){
            case 0:
                EventTracker.onEvent("list_tab_youfang");
                break;
            case 1:
                EventTracker.onEvent("list_tab_wufang");
                outer.pager.setCurrentItem(1);
                break;
        }
        if (outer.currentFragment.getLoadable())
            outer.currentFragment.loadData();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
