/*
 * Passes the ViewFlow's touch-state changes on to the hosting activity's swipe-back setting, so
 * swipe-back follows the enabled flag the flow reports.
 */
package com.obroria.android.ui.view.detail;

import android.content.Context;

import com.obroria.android.ui.view.viewflow.ViewFlow;
import com.obroria.widget.swipebacklib.app.SwipeBackActivity;

class SwipeBackToggleListener implements ViewFlow.SwipeEnableListener {
    final DetailPage page;
    final Context context;
    SwipeBackToggleListener(DetailPage page, Context context) {
        this.page = page;
        this.context = context;
    }

    @Override
    public void onTouchStateChanged(boolean enabled) {
        // For a context that is not a SwipeBackActivity, the change has no effect.
        if (context instanceof SwipeBackActivity) {
            ((SwipeBackActivity) context).setSwipeBackEnable(enabled);
        }
    }
}
