/*
 * When the guide's enter button is clicked, opens the main screen, closes the guide and records an
 * analytics event numbered one more than the current guide page.
 */
package com.obroria.android.ui.activity;

import android.view.View;

import com.obroria.android.common.analytics.EventTracker;
import com.obroria.android.common.util.Navigator;

class GuideEnterClickListener implements android.view.View.OnClickListener {
    final GuideActivity activity;

    GuideEnterClickListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        Navigator.navigate(activity, "mainActivity", null);
        activity.finish();
        // For example, leaving from page 2 records event number 3.
        EventTracker.onEventNumber(1+ activity.currentPage);
    }
}
