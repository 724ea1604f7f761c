/*
 * Tracks selections in the loop view pager on the home map. Each selection records the previous
 * and current page, logs analytics event 39 when moving forward and 38 otherwise, and highlights
 * the marker for the real item.
 */
package com.obroria.android.ui.activity;

import com.obroria.android.common.analytics.EventTracker;
import com.obroria.android.ui.view.LoopViewPager;
import com.obroria.core.util.Logger;

class HomeMapPageChangeListener implements LoopViewPager.OnPageChangeListener {
    final HomeMapActivity activity;

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        Logger.debug("homeMapActivity", "position: " + arg0);

        activity.previousPage = activity.currentPage;
        activity.currentPage = arg0;
        if (activity.currentPage > activity.previousPage) {
            EventTracker.onEventNumber(39);
        } else {
            EventTracker.onEventNumber(38);
        }

        // 循环页位置换算为真实位置
        int size = activity.loopViewPager.getAdapter().getRealCount();
        // The loop position is folded into 0 to size - 1, including negative positions. With 5
        // real items, position 7 gives 2 and position -1 gives 4. A real count of 0 would throw
        // here.
        int realPosition = ((arg0 % size) + size) % size;

        activity.highlightMarker(realPosition);
    }

    HomeMapPageChangeListener(HomeMapActivity activity) {
        this.activity = activity;
    }
}
