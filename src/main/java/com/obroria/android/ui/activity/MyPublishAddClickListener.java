/*
 * When clicked, builds a new ReleaseGuidePopup and stores it in MyPublishActivity's releaseGuide
 * field, replacing any earlier one, then shows it.
 */
package com.obroria.android.ui.activity;

import android.view.View;

import com.obroria.android.ui.dialog.ReleaseGuidePopup;

class MyPublishAddClickListener implements View.OnClickListener{
    final MyPublishActivity activity;

    MyPublishAddClickListener(MyPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.releaseGuide = new ReleaseGuidePopup(activity);
        activity.releaseGuide.show();
    }
}
