/*
 * Passes every touch on the guide view to the activity's gesture detector without consuming it.
 */
package com.obroria.android.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class GuideTouchListener implements android.view.View.OnTouchListener {
    final GuideActivity activity;

    GuideTouchListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.gestureDetector.onTouchEvent(event);
        // Returning false lets the view still handle the touch itself.
        return false;
    }
}
