/*
 * Runnable that sets SelectHouseLocationActivity's canConfirm flag to true when it runs, and does
 * nothing else.
 */
package com.obroria.android.ui.activity;

class SelectLocationReadyRunnable implements Runnable {
    final SelectHouseLocationActivity activity;

    SelectLocationReadyRunnable(SelectHouseLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.canConfirm = true;
    }
}
