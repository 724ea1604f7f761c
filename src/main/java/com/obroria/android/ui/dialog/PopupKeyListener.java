/*
 * Closes the loading popup when a back key event reaches its content; the key action isn't
 * checked, so this runs on both press and release, and returning false leaves the event
 * unconsumed.
 */
package com.obroria.android.ui.dialog;

import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

final class PopupKeyListener implements View.OnKeyListener {
    final PopupWindow window;

    PopupKeyListener(PopupWindow popupWindow) {
        window = popupWindow;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            window.dismiss();
        }
        return false;
    }
}
