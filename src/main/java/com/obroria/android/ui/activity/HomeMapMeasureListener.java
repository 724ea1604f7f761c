/*
 * When the loop view pager finishes measuring, recomputes the activity's center point and then
 * centers the map once.
 */
package com.obroria.android.ui.activity;

import com.obroria.android.ui.view.LoopViewPager;
import com.obroria.core.util.Logger;

class HomeMapMeasureListener implements LoopViewPager.OnMeasureFinishListener {
    final HomeMapActivity activity;

    
    @Override
    public void onMeasureFinish(int paramInt1, int paramInt2) {
        // The two measured values are only logged.
        Logger.debug("homeMapActivity", "onMeasureFinish: " + paramInt1 + ", " + paramInt2);

        activity.updateCenterPoint();

        activity.centerMapOnce();
    }

    HomeMapMeasureListener(HomeMapActivity activity) {
        this.activity = activity;
    } 
}
