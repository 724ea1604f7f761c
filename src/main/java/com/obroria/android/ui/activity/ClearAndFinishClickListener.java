/*
 * When clicked, empties MainActivity's fragments collection and then closes the activity.
 */
package com.obroria.android.ui.activity;

import android.view.View;

class ClearAndFinishClickListener implements View.OnClickListener {
    final MainActivity activity;

    ClearAndFinishClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.fragments.clear();
        activity.finish();
    }
}
