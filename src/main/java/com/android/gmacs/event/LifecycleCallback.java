/*
 * A pair of callbacks, notified on start and on stop.
 */
package com.android.gmacs.event;

public interface LifecycleCallback {

    public void onStart();

    public void onStop();

}
