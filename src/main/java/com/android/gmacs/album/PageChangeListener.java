/*
 * Keeps the photo browser's header in step with the visible page: the "n/total" title, the check
 * mark for the current photo and the selected count. It also records the current position, which
 * the confirm and check handlers read.
 */
package com.android.gmacs.album;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final GmacsPhotoBrowseActivity activity;

    PageChangeListener(GmacsPhotoBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The position is zero-based, so the third of ten photos shows "3/10".
        activity.browseTitleBar.setTitle((position + 1) + "/" + activity.photos.size());
        // The check mark reflects membership of the current photo's path in the selection list.
        if (activity.selectedImages.contains(activity.photos.get(position))) {
            CheckBoxHelper.setCheckState(activity.browseTitleBar.rightImage, "true");
        } else {
            CheckBoxHelper.setCheckState(activity.browseTitleBar.rightImage, "false");
        }
        activity.updateCount(activity.selectedImages.size());
        // Updated last. ConfirmListener and PhotoCheckListener use this value to pick the current
        // photo.
        activity.currentPosition = position;
    }

}
