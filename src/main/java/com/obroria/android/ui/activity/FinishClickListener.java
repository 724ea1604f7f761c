/*
 * Closes the MainActivity it holds whenever the bound view is clicked, and does nothing else.
 */
package com.obroria.android.ui.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final MainActivity activity;

    FinishClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
