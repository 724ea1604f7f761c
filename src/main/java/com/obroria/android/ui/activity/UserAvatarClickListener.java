/*
 * Opens the user's avatar in bigImgActivity, passing avatarUrl under the urls key.
 */
package com.obroria.android.ui.activity;

import android.content.ContentValues;
import android.view.View;

import com.obroria.android.common.util.Navigator;

class UserAvatarClickListener implements View.OnClickListener {
    final UserInfoActivity userInfoActivity;

    UserAvatarClickListener(UserInfoActivity userInfoActivity) {
        this.userInfoActivity = userInfoActivity;
    }

    @Override
    public void onClick(View v) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("urls", userInfoActivity.avatarUrl);
        // Besides urls, the viewer receives the integer 0 for both from and startpos.
        contentValues.put("from", 0);
        contentValues.put("startpos", 0);
        Navigator.navigate(userInfoActivity, "bigImgActivity", contentValues);
    }
}
