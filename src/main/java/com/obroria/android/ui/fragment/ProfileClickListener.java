/*
 * Click handler for the edit button: opens the "profileActivity" screen through Navigator with the
 * fragment's host activity, then reports event number 64 to EventTracker.
 */
package com.obroria.android.ui.fragment;

import android.view.View;

import com.obroria.android.common.analytics.EventTracker;
import com.obroria.android.common.util.Navigator;

class ProfileClickListener implements View.OnClickListener {

    final PersonalCenterFragment fragment;

    ProfileClickListener(PersonalCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Navigator.navigate(fragment.getActivity(), "profileActivity", null);
        EventTracker.onEventNumber(64);
    }
}
