/*
 * A timer task that passes the map centering to the UI thread, since TimerTask runs on the timer's
 * own thread.
 */
package com.obroria.android.ui.activity;

import java.util.TimerTask;

class HomeMapRefreshTask extends TimerTask {
    final HomeMapActivity activity;

    public void run() {
        activity.runOnUiThread(new HomeMapRefreshRunnable(this));
    }

    HomeMapRefreshTask(HomeMapActivity activity) {
        this.activity = activity;
    }
}
