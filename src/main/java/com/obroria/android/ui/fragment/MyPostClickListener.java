/*
 * Records a "personal_mypost" event, then opens the user's published-posts screen, falling back to
 * the no-network dialog when offline.
 */
package com.obroria.android.ui.fragment;

import android.view.View;

import com.obroria.android.common.analytics.EventTracker;
import com.obroria.android.common.util.Navigator;
import com.obroria.android.ui.dialog.DialogUtils;
import com.obroria.core.util.NetworkUtils;

class MyPostClickListener implements View.OnClickListener {
        final PersonalCenterFragment fragment;

        MyPostClickListener(PersonalCenterFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // The event is logged before the network check, so taps made while offline are counted
            // too.
            EventTracker.onEvent("personal_mypost");
            if (NetworkUtils.isNetworkConnected())
            Navigator.navigate(this.fragment.getActivity(),
                    "myPublishActivity", null);
            else
                DialogUtils
                        .showNoNetworkDialog(this.fragment.getActivity());
        }
    }
