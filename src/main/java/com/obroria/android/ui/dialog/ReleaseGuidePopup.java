/*
 * Shows a guide with two release choices and a close button, built once in the constructor on a
 * LoadingDialog. Both choice handlers navigate or start login, and every handler then dismisses
 * the popup. dismiss drops the dialog, so afterwards show does nothing unless setupViews builds it
 * again.
 */
package com.obroria.android.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.obroria.R;

public class ReleaseGuidePopup {

	Activity activity;
	private LoadingDialog popup;

	public ReleaseGuidePopup(Activity activity) {
		this.activity = activity;
		setupViews();
	}


	public void setupViews() {
		View contentView = LayoutInflater.from(activity).inflate(R.layout.activity_release_home_page, null);
		popup = new LoadingDialog(activity);
		popup.setContentView(contentView);
		// Semi-transparent dark backdrop, given as an ARGB hex string with alpha first.
		popup.setBackgroundColor("#e0000000");
		popup.setGravity(Gravity.CENTER);
		// Called whenever the dialog closes, whether by a handler here or by the user.
		popup.setOnDismissListener(new ReleaseGuideDismissListener(this));
		ImageView hasHouseReleaseIv = (ImageView) contentView.findViewById(R.id.hasHouseReleaseIv);
		ImageView notHouseReleaseIv = (ImageView) contentView.findViewById(R.id.notHouseReleaseIv);
		ImageView closeIv = (ImageView) contentView.findViewById(R.id.closeIv);
		hasHouseReleaseIv.setOnClickListener(new ReleaseHouseClickListener(this));
		notHouseReleaseIv.setOnClickListener(new ReleaseNoHouseClickListener(this));
		closeIv.setOnClickListener(new ReleaseCloseClickListener(this));
	}

	public void show() {
		// Skips a popup that was already dismissed or is already showing, so it is never shown
		// twice.
		if(popup != null && !popup.isShowing()) {
			popup.show();
		}
	}

	public void dismiss() {
		if(popup != null) {
			popup.dismiss();
			// Clearing the field makes any later show or dismiss call a no-op.
			popup = null;
		}
	}
}
