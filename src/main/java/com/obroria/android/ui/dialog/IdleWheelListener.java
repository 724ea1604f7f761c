/*
 * Wheel listener for a birthday dialog where every callback is empty, so wheel movement triggers
 * no work; the dialog field is kept but unused.
 */
package com.obroria.android.ui.dialog;

import com.obroria.android.ui.view.wheelview.OnWheelChangedListener;
import com.obroria.android.ui.view.wheelview.WheelView;

class IdleWheelListener implements OnWheelChangedListener {
    final BirthdayDialog owner;

    IdleWheelListener(BirthdayDialog birthdayDialog) {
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
