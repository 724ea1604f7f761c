package com.obroria.android.ui.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

class FindRoomActionClickListener implements View.OnClickListener {
    final FindRoomActivity activity;
    final Dialog dialog;

    FindRoomActionClickListener(FindRoomActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Origin "1" saves the roommate update and "2" saves a draft. An empty or any other origin
        // saves nothing, but the dialog is still dismissed and the screen still finishes.
        if (!TextUtils.isEmpty(activity.originate) && activity.originate.equals("1")) {
            activity.saveRoommateUpdate();
        } else if (!TextUtils.isEmpty(activity.originate) && activity.originate.equals("2")) {
            activity.saveDraft();
        }
        dialog.dismiss();
        activity.finish();
    }
}
