/*
 * Clears the hint of the other-description field when it gains focus. Losing focus does not bring
 * the hint back.
 */
package com.obroria.android.ui.activity;

import android.view.View;

class FindRoomHintFocusListener implements View.OnFocusChangeListener {
    final FindRoomActivity activity;

    FindRoomHintFocusListener(FindRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.otherDescEdit.setHint("");
        }
    }
}
