/*
 * A dialog button that ends FindRoomActivity. Action 0 publishes the roommate update and action 1
 * saves a draft; in every case the dialog is then dismissed and the activity finished.
 */
package com.obroria.android.ui.activity;

import android.app.Dialog;
import android.view.View;

class FindRoomSubmitSaveClickListener implements View.OnClickListener {
    final FindRoomActivity findRoomActivity;
    final int            actionType;
    final Dialog         dialog;

    FindRoomSubmitSaveClickListener(FindRoomActivity findRoomActivity, int actionType, Dialog dialog) {
        this.findRoomActivity = findRoomActivity;
        this.actionType = actionType;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (actionType == 0) {
            //发布
            if (LeaseActivity.activity != null) {
                LeaseActivity.activity.finish();
            }
            findRoomActivity.saveRoommateUpdate();
        } else if (actionType == 1) {
            //保存入草稿
            findRoomActivity.saveDraft();
        }
        // These steps run for any actionType, including values other than 0 and 1, which save
        // nothing.
        dialog.dismiss();
        findRoomActivity.finish();
    }
}
