/*
 * Delayed step posted by MapStatusListener that restarts the location timeout and starts a reverse
 * geocode for the point captured when the map stopped moving.
 */
package com.android.gmacs.activity;

import com.baidu.mapapi.model.LatLng;

class ReverseGeoTask implements Runnable {
        final MapStatusListener statusListener;
        final LatLng location;

        ReverseGeoTask(MapStatusListener statusListener, LatLng location) {
            this.statusListener = statusListener;
            this.location = location;
        }

        @Override
        public void run() {
            // Removing before re-posting leaves a single pending timeout, so the 60000 ms window
            // restarts from the latest finished move.
            statusListener.activity.timeoutHandler.removeCallbacks(statusListener.activity.timeoutRunnable);
            statusListener.activity.timeoutHandler.postDelayed(statusListener.activity.timeoutRunnable, 60000L);
            statusListener.activity.reverseGeocode(location);
        }
    }
