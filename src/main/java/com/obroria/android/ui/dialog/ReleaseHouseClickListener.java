/*
 * Handler for the hasHouseReleaseIv choice. A non-empty session token counts as logged in: it logs
 * event 46 and opens leaseActivity without extras. Otherwise it starts login with request code
 * 103. In both cases the popup is then dismissed.
 */
package com.obroria.android.ui.dialog;

import android.text.TextUtils;
import android.view.View;

import com.obroria.android.common.analytics.EventTracker;
import com.obroria.android.common.net.UserSession;
import com.obroria.android.common.util.Navigator;
import com.obroria.android.ui.util.DensityUtil;

class ReleaseHouseClickListener implements View.OnClickListener {

	final ReleaseGuidePopup owner;

	ReleaseHouseClickListener(ReleaseGuidePopup releaseguidepopup) {
		owner = releaseguidepopup;
	}

	@Override
	public void onClick(View view) {
		if (!TextUtils.isEmpty(UserSession.token)) {
			EventTracker
					.onEventNumber(46);
            Navigator.navigate(owner.activity,
                    "leaseActivity", null);
			owner.dismiss();
		} else {
			DensityUtil.openLoginForResult(
					owner.activity, 103);
			owner.dismiss();
		}
	}
}
