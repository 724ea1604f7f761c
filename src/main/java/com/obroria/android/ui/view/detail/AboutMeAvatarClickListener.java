/*
 * Opens the user info screen for the stored text, used as the user id, when an about-me avatar is
 * clicked.
 */
package com.obroria.android.ui.view.detail;

import android.content.ContentValues;
import android.view.View;

import com.obroria.android.common.util.Navigator;

class AboutMeAvatarClickListener implements View.OnClickListener {

    final ItemAboutMe me;
    final String text;

    AboutMeAvatarClickListener(ItemAboutMe me, String text) {
        this.me = me;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored unless the about-me item's isFromPersonalPage flag is set.
        if (me.isFromPersonalPage) {
            ContentValues values = new ContentValues();
            values.put("userId", text);
            Navigator.navigate(me.getContext(), "userInfoActivity", values);
        }
    }
}
