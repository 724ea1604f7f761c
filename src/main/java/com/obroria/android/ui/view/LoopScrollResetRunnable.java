/*
 * Resets the loop pager's scroll state to 0, then has the pager repopulate its pages.
 */
package com.obroria.android.ui.view;

class LoopScrollResetRunnable implements Runnable {
    final LoopViewPager pager;

    LoopScrollResetRunnable(LoopViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        pager.setScrollState(0);
        pager.populate();
    }
}
