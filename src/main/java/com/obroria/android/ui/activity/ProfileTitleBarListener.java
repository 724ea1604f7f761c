/*
 * Handles the profile title bar: part 0 closes the activity and logs event number 65, and part 2
 * saves the profile. A save logs event number 66 and stops at the first problem. No network shows
 * a dialog, a null user or a pending avatar upload does nothing, and a missing avatar, name or
 * gender shows a toast. Otherwise the form values are copied into activity.user, with display
 * names turned into ids, and posted as a ProfileUpdateRequest on the default EventBus while a
 * loading dialog is shown.
 */
package com.obroria.android.ui.activity;

import de.greenrobot.event.EventBus;

import com.obroria.R;
import com.obroria.android.business.model.RentModels.ProfileUpdateRequest;
import com.obroria.android.common.analytics.EventTracker;
import com.obroria.android.common.config.ConstellationMap;
import com.obroria.android.common.util.StringUtils;
import com.obroria.android.ui.util.ToastUtil;
import com.obroria.android.ui.dialog.DialogUtils;
import com.obroria.android.ui.view.TitleBar;
import com.obroria.core.util.NetworkUtils;

class ProfileTitleBarListener implements TitleBar.OnPartClickListener {
    final ProfileActivity activity;

    ProfileTitleBarListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int part) {
        switch (part) {
            case 0: // back
                activity.finish();
                EventTracker.onEventNumber(65);
                break;
            case 2: // save
                EventTracker.onEventNumber(66);
                if (!NetworkUtils.isNetworkConnected()) {
                    DialogUtils.showNoNetworkDialog(activity);
                } else if (activity.user != null & !activity.cropPending) {
                    // An empty uploaded avatar address means no avatar yet.
                    if (StringUtils.isEmpty(activity.user.getUploadedAvatar())) {
                        ToastUtil.showToast(activity, activity.getString(R.string.please_choose_avatar));

                    } else {
                        String name = activity.nameEdit.getText().toString();
                        if (StringUtils.isEmpty(name)) {
                            ToastUtil.showToast(activity, activity.getString(R.string.please_input_name));

                        } else {
                            activity.user.setNickname(name);
                            // An empty birthdate leaves the user's earlier value in place.
                            // Constellation and industry are different, because they are
                            // overwritten even when empty.
                            if (!StringUtils.isEmpty(activity.birthdate))
                                activity.user.setBirthdate(activity.birthdate);
                            String constellation = activity.constellationText.getText().toString();
                            if (!StringUtils.isEmpty(constellation)) {
                                // The displayed sign name is turned into the stored id through
                                // ConstellationMap.zodiacIds.
                                String zodiacId = ConstellationMap.zodiacIds.get(constellation);
                                activity.user.setConstellation(zodiacId);
                            } else
                                activity.user.setConstellation(constellation);
                            String sex = activity.genderText.getText().toString();
                            if (!StringUtils.isEmpty(sex)) {  //必填项
                                // The gender text is stored as a code: 男 becomes "1", 女 becomes
                                // "2", and any other non-empty text becomes "0".
                                if (sex.equals("男")) sex = "1";
                                else if (sex.equals("女")) sex = "2";
                                else sex = "0";
                                activity.user.setSex(sex);
                            } else {
                                ToastUtil.showToast(activity, activity.getString(R.string.please_input_gender));
                                // This break leaves the switch, so the industry, the post and the
                                // loading dialog are skipped. The nickname, birthdate and
                                // constellation are already set on user by then.
                                break;
                            }
                            String industry = activity.industryText.getText().toString();
                            if (!StringUtils.isEmpty(industry)) {
                                // lookupName on the activity turns the industry display name into
                                // the id that is saved.
                                String id = activity.lookupName(industry);
                                activity.user.setIndustry(id);
                            } else
                                activity.user.setIndustry(industry);
                            ProfileUpdateRequest mapPoint = new ProfileUpdateRequest();
                            mapPoint.profile = activity.user;
                            EventBus.getDefault().post(mapPoint);
                            // The loading dialog is created on the first save and reused by later
                            // saves.
                            if (activity.dialog == null)
                                activity.dialog = DialogUtils.createLoadingDialog(activity, activity.getString(R.string.text_loading));
                            activity.dialog.show();
                        }
                    }
                }
                break;
        }
    }
}
