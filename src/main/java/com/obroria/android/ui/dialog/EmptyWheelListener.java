/*
 * Wheel-change listener tied to a birthday dialog whose scroll-start, scroll-end and change
 * callbacks all do nothing; the stored dialog reference is never read.
 */
package com.obroria.android.ui.dialog;

import com.obroria.android.ui.view.wheelview.OnWheelChangedListener;
import com.obroria.android.ui.view.wheelview.WheelView;

class EmptyWheelListener implements OnWheelChangedListener {
    final BirthdayDialog owner;

    EmptyWheelListener(BirthdayDialog birthdayDialog) {
        owner = birthdayDialog;
    }

    @Override
    public void onScrollingStarted(WheelView wheelView) {

    }

    @Override
    public void onScrollingFinished(WheelView wheelView) {

    }

    @Override
    public void onChanged(WheelView wheelView) {

    }
}
