/*
 * A dialog button for the release choice. Type 0 submits a release that has a house and type 1 one
 * without; either then dismisses the dialog and shows the loading state.
 */
package com.obroria.android.ui.activity;

import android.app.Dialog;
import android.view.View;

class FindRoomChoiceClickListener implements View.OnClickListener {
    final FindRoomActivity findRoomActivity;
    final int            choiceType;
    final Dialog         dialog;

    FindRoomChoiceClickListener(FindRoomActivity findRoomActivity, int choiceType, Dialog dialog) {
        this.findRoomActivity = findRoomActivity;
        this.choiceType = choiceType;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Any other choiceType does nothing and leaves the dialog open.
        if (choiceType == 0) {
            //有房源
            findRoomActivity.submitHasHouseRelease();
            dialog.dismiss();
            findRoomActivity.showLoading();
        } else if (choiceType == 1) {
            //无房源
            findRoomActivity.submitNoHouseRelease();
            dialog.dismiss();
            findRoomActivity.showLoading();
        }
    }
}
