/*
 * Toggles the title bar and the operation views together on each click, using the title bar's
 * visibility as the only state.
 */
package com.obroria.android.ui.activity;

import android.view.View;

class GroupFullImageToggleClickListener implements View.OnClickListener {
    final GroupFullImageActivity activity;

    GroupFullImageToggleClickListener(GroupFullImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Anything other than VISIBLE, INVISIBLE included, counts as hidden and is switched to
        // VISIBLE.
        if (activity.titleBar.getVisibility() == View.VISIBLE) {
            activity.titleBar.setVisibility(View.GONE);
            activity.setOperateVisibility(View.GONE);
        } else {
            activity.titleBar.setVisibility(View.VISIBLE);
            activity.setOperateVisibility(View.VISIBLE);
        }
    }
}
