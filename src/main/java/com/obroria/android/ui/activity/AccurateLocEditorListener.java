/*
 * Starts AccurateLocActivity's search when a text field reports editor action id 3; any other
 * action id is ignored.
 */
package com.obroria.android.ui.activity;

import android.view.KeyEvent;
import android.widget.TextView;

class AccurateLocEditorListener implements android.widget.TextView.OnEditorActionListener {
    final AccurateLocActivity activity;

    AccurateLocEditorListener(AccurateLocActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == 3) {
            activity.search();
        }
        // Returning false leaves the action unhandled, so the framework's default handling still
        // runs.
        return false;
    }
}
