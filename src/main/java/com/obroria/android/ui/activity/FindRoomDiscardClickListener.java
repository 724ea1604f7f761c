/*
 * Discards the cached form data that matches the origin, then closes the dialog and the activity.
 */
package com.obroria.android.ui.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.obroria.android.common.net.UserSession;
import com.obroria.android.cache.FileCache;

class FindRoomDiscardClickListener implements View.OnClickListener {
    final FindRoomActivity activity;
    final Dialog dialog;

    FindRoomDiscardClickListener(FindRoomActivity activity, Dialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Origin "1" overwrites has_house_roommate_expect with an empty string and "2" does the
        // same to no_house_release_info, both under the current UserSession.userId. Any other
        // origin writes nothing.
        if (!TextUtils.isEmpty(activity.originate) && activity.originate.equals("1")) {
            FileCache cache = new FileCache(UserSession.userId);
            cache.writeFile("has_house_roommate_expect", "");
        } else if (!TextUtils.isEmpty(activity.originate) && activity.originate.equals("2")) {
            new FileCache(UserSession.userId).writeFile("no_house_release_info", "");
        }
        dialog.dismiss();
        activity.finish();
    }
}
