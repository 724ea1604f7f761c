package com.obroria.android.ui.activity;

import android.view.View;

/**
 * Runnable that makes the tab bar visible again and then tells the home fragment it is showing.
 */
class ShowViewRunnable implements Runnable {
    final MainActivity activity;

    ShowViewRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The tab bar is made visible before showEvents() runs, so the fragment is told it is shown
        // only after the bar is back.
        activity.tabLayout.setVisibility(View.VISIBLE);
        activity.homeFragment.showEvents();
    }
}
