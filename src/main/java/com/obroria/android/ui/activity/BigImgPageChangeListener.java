/*
 * Keeps BigImgActivity's page indicator in step with a LoopViewPager by passing each selected page
 * index to updateIndicator. The scroll and scroll-state callbacks are left empty.
 */
package com.obroria.android.ui.activity;

import com.obroria.android.ui.view.LoopViewPager;

class BigImgPageChangeListener implements LoopViewPager.OnPageChangeListener {
    final BigImgActivity bigImgActivity;

    BigImgPageChangeListener(BigImgActivity bigImgActivity) {
        this.bigImgActivity = bigImgActivity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        bigImgActivity.updateIndicator(arg0);
    }
}
