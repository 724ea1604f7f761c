/*
 * Keeps the image viewer's current index and title in step with the pager, and hides the title bar
 * when the user moves to another page.
 */
package com.android.gmacs.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 图片翻页事件
 */
class ImagePageChangeListener implements ViewPager.OnPageChangeListener {
    final GmacsImageActivity activity;

    ImagePageChangeListener(final GmacsImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentIndex = position;
        activity.updateTitle();
        // When initialPageSet is true, this selection only clears the flag and leaves the title
        // bar alone; each later selection hides a visible bar.
        if (activity.initialPageSet) {
            activity.initialPageSet = false;
        } else if (activity.titleBar.getVisibility() == View.VISIBLE) {
            activity.titleBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
