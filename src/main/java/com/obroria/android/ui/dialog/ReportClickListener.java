package com.obroria.android.ui.dialog;

import android.view.View;

import com.obroria.R;
import com.obroria.android.business.model.RentModels;
import com.obroria.android.ui.util.ToastUtil;
import com.obroria.android.ui.activity.DetailActivity;
import com.obroria.android.ui.html5.Html5Activity;
import com.obroria.core.util.NetworkUtils;

import de.greenrobot.event.EventBus;

/**
 * Posts a ReportRequest event to report the listing, taking the id from the host activity.
 */
class ReportClickListener implements View.OnClickListener {

	final ShareDialog owner;

	ReportClickListener(ShareDialog sharedialog) {
		owner = sharedialog;
	}

	@Override
	public void onClick(View view) {
		if (NetworkUtils.isNetworkConnected()) {
			RentModels.ReportRequest rentcode = new RentModels.ReportRequest();
			// An Html5Activity supplies its own rent id, and a DetailActivity uses the dialog's
			// detailId. For any other host the rentId stays unset.
			if (owner.activity instanceof Html5Activity) {
				rentcode.rentId = ((Html5Activity) owner.activity)
						.getRentId();
			} else if (owner.activity instanceof DetailActivity) {
				rentcode.rentId = owner.detailId;
			}
			EventBus.getDefault().post(rentcode);
		} else {
			ToastUtil.showToast(owner.activity,
					owner.activity.getString(R.string.no_network));
		}
	}
}
