/*
 * Click handler whose only step is to call requestDelete on the full-image activity, whatever view
 * was clicked.
 */
package com.obroria.android.ui.activity;

import android.view.View;

class GroupFullImageBackClickListener implements View.OnClickListener {
    final GroupFullImageActivity activity;

    GroupFullImageBackClickListener(GroupFullImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestDelete();
    }
}
