/*
 * Handler for the notHouseReleaseIv choice. With a non-empty session token it logs event 47 and
 * opens findRoomActivity with originate set to "2". Otherwise it starts login with request code
 * 104. The popup is dismissed in both cases.
 */
package com.obroria.android.ui.dialog;

import android.content.ContentValues;
import android.text.TextUtils;
import android.view.View;

import com.obroria.android.common.analytics.EventTracker;
import com.obroria.android.common.net.UserSession;
import com.obroria.android.common.util.Navigator;
import com.obroria.android.ui.util.DensityUtil;

class ReleaseNoHouseClickListener implements View.OnClickListener {

	final ReleaseGuidePopup owner;

	ReleaseNoHouseClickListener(ReleaseGuidePopup releaseguidepopup) {
		owner = releaseguidepopup;
	}

	@Override
	public void onClick(View view) {
		if (!TextUtils.isEmpty(UserSession.token)) {
			EventTracker
					.onEventNumber(47);
			ContentValues contentvalues = new ContentValues();
			contentvalues.put("originate", "2");
            Navigator.navigate(owner.activity,
                    "findRoomActivity", contentvalues);
			owner.dismiss();
		} else {
			// Request code 104 tells this login result apart from the 103 used by the other
			// choice.
			DensityUtil.openLoginForResult(
					owner.activity, 104);
			owner.dismiss();
		}
	}
}
