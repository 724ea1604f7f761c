/*
 * Gives a touched view focus, as a touch would, then returns false so that the event still reaches
 * the view's own touch handling.
 */
package com.obroria.android.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class FindRoomTouchListener implements View.OnTouchListener {
    final FindRoomActivity findRoomActivity;

    FindRoomTouchListener(FindRoomActivity findRoomActivity) {
        this.findRoomActivity = findRoomActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.requestFocusFromTouch();
        return false;
    }
}
