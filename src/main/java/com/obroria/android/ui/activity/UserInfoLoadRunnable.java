/*
 * Requests the user's page data. With a network connection it shows the activity's popup and posts
 * a UserPageRequest for userId on the default EventBus; otherwise it only shows a toast asking the
 * user to check the network.
 */
package com.obroria.android.ui.activity;

import com.obroria.android.business.model.ContactModels.UserPageRequest;
import com.obroria.android.common.util.CityCodeUtil;
import com.obroria.core.util.NetworkUtils;

import de.greenrobot.event.EventBus;

class UserInfoLoadRunnable implements Runnable {
    final UserInfoActivity userInfoActivity;

    UserInfoLoadRunnable(UserInfoActivity userInfoActivity) {
        this.userInfoActivity = userInfoActivity;
    }

    @Override
    public void run() {
        if (NetworkUtils.isNetworkConnected()) {
            userInfoActivity.showPopup();
            UserPageRequest eventObject = new UserPageRequest();
            eventObject.userId = userInfoActivity.userId;
            EventBus.getDefault().post(eventObject);
        } else {
            CityCodeUtil.showToast("网络似乎有点问题，请检查网络");
        }
    }
}
