/*
 * Opens the collection screen when the device has a network connection, and otherwise shows the
 * no-network dialog on the fragment's activity.
 */
package com.obroria.android.ui.fragment;

import android.view.View;

import com.obroria.android.common.util.Navigator;
import com.obroria.android.ui.dialog.DialogUtils;
import com.obroria.core.util.NetworkUtils;

class MyCollectionClickListener implements View.OnClickListener {
        final PersonalCenterFragment fragment;

        MyCollectionClickListener(PersonalCenterFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Without braces, the navigate call alone is the if body and the dialog call alone is
            // the else body.
            if (NetworkUtils.isNetworkConnected())
            Navigator.navigate(this.fragment.getActivity(),
                    "myCollectionActivity", null);
            else
                DialogUtils
                        .showNoNetworkDialog(this.fragment.getActivity());
        }
    }
