/*
 * Sets a view's enabled state when run; ReleaseFragment posts it through a Handler so the change
 * lands 500 ms later on that Handler's thread.
 */
package com.obroria.android.ui.fragment;

import android.view.View;

class DelayedEnableRunnable implements Runnable {
    final ReleaseFragment outer;
    final View target;
    final boolean enabled;

    DelayedEnableRunnable(ReleaseFragment outer, View target, boolean enabled) {
        this.outer = outer;
        this.target = target;
        this.enabled = enabled;
    }

    public void run() {
        this.target.setEnabled(this.enabled);
    }
}
