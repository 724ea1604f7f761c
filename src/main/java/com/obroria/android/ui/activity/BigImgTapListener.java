/*
 * Closes the big-image screen when the user taps a photo. The tap reaches the activity through the
 * pager adapter that owns this listener, and the tap coordinates are ignored.
 */
package com.obroria.android.ui.activity;

import android.view.View;

import com.android.gmacs.view.photoview.PhotoViewAttacher;

class BigImgTapListener implements PhotoViewAttacher.OnViewTapListener {

    final BigImgActivity.PhotoPagerAdapter bigImgAdapter;

    BigImgTapListener(BigImgActivity.PhotoPagerAdapter bigImgAdapter) {
        this.bigImgAdapter = bigImgAdapter;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        bigImgAdapter.bigImgActivity.finish();
    }
}
