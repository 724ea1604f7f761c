/*
 * Passes each position selected in a LoopViewPager to BigImgActivity.updateIndicator, the same
 * call BigImgPageChangeListener makes from its onPageSelected.
 */
package com.obroria.android.ui.activity;

import com.obroria.android.ui.view.LoopViewPager;

class BigImgPageSelectedListener implements LoopViewPager.OnPageSelectedListener {
    final BigImgActivity bigImgActivity;

    BigImgPageSelectedListener(BigImgActivity bigImgActivity) {
        this.bigImgActivity = bigImgActivity;
    }

    @Override
    public void onPageSelected(int position) {
        bigImgActivity.updateIndicator(position);
    }
}
