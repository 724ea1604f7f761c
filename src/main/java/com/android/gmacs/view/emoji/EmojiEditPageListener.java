/*
 * Keeps the edit panel's page index and dots in step with the pager, and steers the pager off the
 * blank first and last pages.
 */
package com.android.gmacs.view.emoji;

import android.support.v4.view.ViewPager;

import com.android.gmacs.R;

class EmojiEditPageListener implements ViewPager.OnPageChangeListener {

    final EmojiEditPanel panel;

    EmojiEditPageListener(EmojiEditPanel emojiEditPanel) {
        this.panel = emojiEditPanel;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int select) {
        // Pager position 1 holds the first emoji grid, so the adapter index is one less than the
        // position.
        panel.currentPage = select - 1;
        panel.updateIndicators(select);
        if (select == panel.dots.size() - 1 || select == 0) {
            if (select == 0) {
                panel.pager.setCurrentItem(select + 1);
                panel.dots.get(1).setBackgroundResource(R.drawable.gmacs_d2);
            } else {
                // Example: three grids give five dots; selecting 4 moves the pager back to 3 and
                // lights dot 3.
                panel.pager.setCurrentItem(select - 1);
                panel.dots.get(select - 1).setBackgroundResource(R.drawable.gmacs_d2);
            }
        }
    }
}
