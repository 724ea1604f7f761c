/*
 * Click listener for MainActivity whose handler is empty, so a click changes nothing.
 */
package com.obroria.android.ui.activity;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final MainActivity activity;

    NoOpClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // no-op
    }
}
