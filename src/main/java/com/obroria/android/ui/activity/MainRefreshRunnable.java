/*
 * Asks the main activity to show its rating dialog each time it is run.
 */
package com.obroria.android.ui.activity;

class MainRefreshRunnable implements Runnable {

    final MainActivity activity;

    @Override
    public void run() {
      activity.showRatingDialog();
    }

    MainRefreshRunnable(MainActivity activity) {
        this.activity = activity;
    } 
}
