/*
 * Runs the activity's one-time map centering for a HomeMapRefreshTask, reaching the activity
 * through that task.
 */
package com.obroria.android.ui.activity;

class HomeMapRefreshRunnable implements Runnable {
    final HomeMapRefreshTask timerTask;

    @Override
    public void run() {
        timerTask.activity.centerMapOnce();
    }

    HomeMapRefreshRunnable( HomeMapRefreshTask timerTask) {
        this.timerTask = timerTask;
    } 
}
