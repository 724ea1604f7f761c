/*
 * Calls the launch activity's navigateNext when run, so it can be posted to a handler or view.
 */
package com.obroria.android.ui.activity;

class LaunchFinishRunnable implements Runnable {
    final LaunchActivity activity;

    @Override
    public void run() {
        activity.navigateNext();
    }

    LaunchFinishRunnable(LaunchActivity activity) {
        this.activity = activity;
    }
}
