/*
 * Does for EmojiPanel what EmojiEditPageListener does for the edit panel: updates the grid index
 * and dots, and moves the pager off the blank end pages.
 */
package com.android.gmacs.view.emoji;

import android.support.v4.view.ViewPager;

import com.android.gmacs.R;

class EmojiPanelPageListener implements ViewPager.OnPageChangeListener {

    final EmojiPanel panel;

    EmojiPanelPageListener(EmojiPanel emojiPanel) {
        this.panel = emojiPanel;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int select) {
        // Example: two grids give four dots; selecting 0 jumps to 1, and selecting 3 jumps to 2
        // and lights dot 2.
        panel.currentPage = select - 1;
        panel.updateIndicators(select);
        if (select == panel.dots.size() - 1 || select == 0) {
            if (select == 0) {
                panel.pager.setCurrentItem(select + 1);
                panel.dots.get(1).setBackgroundResource(R.drawable.gmacs_d2);
            } else {
                panel.pager.setCurrentItem(select - 1);
                panel.dots.get(select - 1).setBackgroundResource(R.drawable.gmacs_d2);
            }
        }
    }
}
