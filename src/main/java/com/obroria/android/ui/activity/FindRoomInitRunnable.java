/*
 * Sets up the find-room form when it runs. Origin "1" first switches the layout to the roommate
 * variant. The form is then either loaded for editing or filled from the user's info and local
 * data.
 */
package com.obroria.android.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.obroria.android.business.model.PublishEvents;

class FindRoomInitRunnable implements Runnable {
    final FindRoomActivity activity;

    FindRoomInitRunnable(FindRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // originate is compared here without a null check, so it must be set before this runnable
        // runs.
        if (activity.originate.equals("1")) {
            activity.intentionLayout.setVisibility(View.GONE);
            activity.picBaseLayout.setVisibility(View.GONE);
            activity.skillTitleOneText.setText("技能优惠");
            activity.skillTitleTwoText.setText("TA若有一技之长");
            activity.reduceRentLayout.setVisibility(View.VISIBLE);
            activity.tipText.setVisibility(View.GONE);
        }
        // A non-empty editFlag means an existing entry is edited. For "1" the form is filled from
        // JSON and labels of types "2" and "3" are requested. Other origins post a FindRoomEditRequest
        // carrying rentId.
        if (!TextUtils.isEmpty(activity.editFlag)) {
            activity.showLoading();
            // Origin "1" is filled synchronously, so the loading is dismissed right away. The
            // other branch only posts the request and leaves the loading shown.
            if(activity.originate.equals("1")) {
                activity.fillFromJson();

                activity.postLabelRequest("2");
                activity.postLabelRequest("3");
                activity.dismissLoading();
                activity.validateSexAndRoommate(true);
            } else{
                PublishEvents.FindRoomEditRequest state = new PublishEvents.FindRoomEditRequest();
                state.rentId = activity.rentId;
                de.greenrobot.event.EventBus.getDefault().post(state);
            }


        } else {
            // A new entry is filled from the user's info and the local data, and only then
            // validated for the first time.
            activity.loadUserInfo();
            activity.loadLocalData();
            activity.validateForm(true);
        }
    }
}
