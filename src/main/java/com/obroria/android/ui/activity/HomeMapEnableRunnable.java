/*
 * Makes the home map's title bar clickable again when run; it must run on the UI thread because it
 * changes a view.
 */
package com.obroria.android.ui.activity;

class HomeMapEnableRunnable implements Runnable {
    final HomeMapActivity activity;

    HomeMapEnableRunnable(HomeMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.titleBar.setClickable(true);
    }
}
