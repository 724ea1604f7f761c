/*
 * Applies each frame of an integer height animation to the list's header view, so the header
 * resizes as the animator runs.
 */
package com.obroria.android.ui.view.refresh;

import com.nineoldandroids.animation.ValueAnimator;

class HeightAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final RefreshListView listView;

    HeightAnimatorUpdateListener(RefreshListView listView) {
        this.listView = listView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires the animator to produce Integer values; any other value type throws
        // ClassCastException here.
        int height = (Integer) animation.getAnimatedValue();
        listView.headerView.setCurrentHeight(height);
    }
}
