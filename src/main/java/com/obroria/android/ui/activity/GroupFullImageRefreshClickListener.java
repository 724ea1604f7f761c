/*
 * Click handler that ends the full-image activity through finishWithResult, whatever view was
 * clicked.
 */
package com.obroria.android.ui.activity;

import android.view.View;

class GroupFullImageRefreshClickListener implements View.OnClickListener {
    final GroupFullImageActivity activity;

    GroupFullImageRefreshClickListener(GroupFullImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithResult();
    }
}
