/*
 * Runs on the UI thread once the tab indicator has a nonzero width: it reloads the current list
 * page through refreshFragments, then resizes the indicator to match hasHouseTab's width.
 */
package com.obroria.android.ui.fragment;

import android.widget.LinearLayout;

class AlignTabRunnable implements Runnable {
    final WaitLayoutTask timerTask;

    AlignTabRunnable(WaitLayoutTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        timerTask.outer.refreshFragments();
        // Layout params are rewritten only when the widths differ.
        if (timerTask.outer.tabIndicator.getWidth() != timerTask.outer.hasHouseTab.getWidth()) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) timerTask.outer.tabIndicator.getLayoutParams();
            params.width = timerTask.outer.hasHouseTab.getWidth();
            timerTask.outer.tabIndicator.setLayoutParams(params);
        }
    }
}
