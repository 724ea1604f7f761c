/*
 * When the profile's name field is clicked, shows its text cursor so editing becomes visible.
 */
package com.obroria.android.ui.activity;

import android.view.View;

class ProfileNameClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    ProfileNameClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.nameEdit.setCursorVisible(true);
    }
}
