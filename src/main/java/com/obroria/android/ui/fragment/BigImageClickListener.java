/*
 * Opens the big-image screen for the fragment user's avatar, read at click time, passing it as the
 * only URL with start position 0 and source "0".
 */
package com.obroria.android.ui.fragment;

import android.content.ContentValues;
import android.view.View;

import com.obroria.android.common.util.Navigator;

class BigImageClickListener implements View.OnClickListener {
        final PersonalCenterFragment fragment;

        BigImageClickListener(PersonalCenterFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            ContentValues data = new ContentValues();
            data.put("urls", this.fragment.user.getAvatar());
            data.put("from", "0");
            data.put("startpos", Integer.valueOf(0));
            Navigator.navigate(this.fragment.getActivity(), "bigImgActivity", data);
        }
    }
