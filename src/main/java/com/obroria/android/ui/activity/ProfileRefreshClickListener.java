/*
 * When clicked, asks ProfileActivity to show its photo dialog. The listener keeps no state of its
 * own.
 */
package com.obroria.android.ui.activity;

import android.view.View;

class ProfileRefreshClickListener implements View.OnClickListener{
    final ProfileActivity activity;

    ProfileRefreshClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPhotoDialog();
    }
}
