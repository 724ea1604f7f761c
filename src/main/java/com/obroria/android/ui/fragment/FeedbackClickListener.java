/*
 * Click handler that opens the feedback screen by passing the screen name "feedbackActivity" to
 * Navigator, using the fragment's host activity.
 */
package com.obroria.android.ui.fragment;

import android.view.View;

import com.obroria.android.common.util.Navigator;

class FeedbackClickListener implements View.OnClickListener {

    final PersonalCenterFragment fragment;

    FeedbackClickListener(PersonalCenterFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onClick(View v) {
        Navigator.navigate(fragment.getActivity(), "feedbackActivity", null);
    }
}
