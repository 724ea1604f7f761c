/*
 * Tells the banner whether it may scroll and turns scroll directions into page moves on the
 * full-image activity. Every scroll check also sets the visibility of the title bar and the
 * operation views. The drag start and end callbacks do nothing.
 */
package com.obroria.android.ui.activity;

import android.view.View;

import com.obroria.core.banner.BannerPageListener;

class GroupFullImageBannerListener implements BannerPageListener {
    final GroupFullImageActivity activity;

    GroupFullImageBannerListener(GroupFullImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageDragStart() {

    }

    @Override
    public void onPageDragEnd() {

    }

    @Override
    public boolean canScroll(int direction) {
        // The flags are checked in order. visible shows the bars once and is then cleared. changed
        // skips a single hide and is then cleared. Otherwise the bars are hidden.
        boolean scrollTrue = false;
        if (activity.visible) {
            activity.titleBar.setVisibility(View.VISIBLE);
            activity.setOperateVisibility(View.VISIBLE);
            activity.visible = false;
        } else if (activity.changed) {
            activity.changed = false;
        } else {
            activity.titleBar.setVisibility(View.GONE);
            activity.setOperateVisibility(View.GONE);
        }

        // Only scroll within a non-empty list and not past either end
        if (activity.imageList != null && !activity.imageList.isEmpty()) {
            if (direction == -1) {
                // position is a numeric string. With five images, -1 is refused at position 0 and
                // 1 is refused at position 4.
                scrollTrue = Integer.parseInt(activity.position) != 0;
            } else if (direction == 1) {
                scrollTrue = Integer.parseInt(activity.position)
                    != activity.imageList.size() - 1;
            } else {
                scrollTrue = true;
            }
        }

        return scrollTrue;
    }

    @Override
    public void onScrollDirection(int direction) {
        // -1 passes false to moveToPage and 1 passes true. Any other direction does nothing.
        switch (direction) {
            case -1:
                activity.moveToPage(false);
                break;
            case 1:
                activity.moveToPage(true);
                break;
            default:
                break;
        }
    }
}
