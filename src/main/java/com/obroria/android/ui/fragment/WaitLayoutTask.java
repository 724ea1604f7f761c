package com.obroria.android.ui.fragment;

import java.util.TimerTask;

// Polls until the tab indicator has been laid out, then sizes it on the UI thread.
class WaitLayoutTask extends TimerTask {
    final HomeFragment outer;

    WaitLayoutTask(HomeFragment outer) {

        this.outer = outer;
    }

    @Override
    public void run() {
        // A width of 0 means the indicator has not been laid out yet; the task retries every 100
        // ms until it is.
        if (outer.tabIndicator.getWidth() != 0) {
            outer.getActivity().runOnUiThread(new AlignTabRunnable(this));
            // The timer is cancelled after one successful pass, so the alignment runs only once.
            outer.layoutTimer.cancel();
            outer.layoutTimer = null;
        }
    }
}
