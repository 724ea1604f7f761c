/*
 * Click listener whose handler does nothing, so clicking its view has no effect at all.
 */
package com.obroria.android.ui.activity;

import android.view.View;

class IgnoreClickListener implements View.OnClickListener {
    final MainActivity activity;

    IgnoreClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // no-op
    }
}
