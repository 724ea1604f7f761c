/*
 * Toggles the image viewer's title bar on click: a visible bar becomes GONE and any other state
 * becomes VISIBLE, the same rule the photo tap listener uses.
 */
package com.android.gmacs.activity;

import android.view.View;

/**
 * 点击切换标题栏的显示状态
 */
class ToggleBarClickListener implements View.OnClickListener {
    final GmacsImageActivity activity;

    ToggleBarClickListener(final GmacsImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.titleBar.getVisibility() == View.VISIBLE) {
            activity.titleBar.setVisibility(View.GONE);
        } else {
            activity.titleBar.setVisibility(View.VISIBLE);
        }
    }
}
