/*
 * Runs when the release guide dialog closes. It loads the fade-out animation resource, using the
 * popup's activity as the context, so that activity must still be usable at dismiss time.
 */
package com.obroria.android.ui.dialog;

import android.content.DialogInterface;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.obroria.R;

class ReleaseGuideDismissListener implements DialogInterface.OnDismissListener {

	final ReleaseGuidePopup owner;

	ReleaseGuideDismissListener(ReleaseGuidePopup releaseguidepopup) {
		owner = releaseguidepopup;
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		Animation alphaFadeOut = AnimationUtils.loadAnimation(
				owner.activity,
				R.anim.alpha_fade_out);
	}
}
