/*
 * Click handler that calls GatSDK.activeCount(); FloatingDialog attaches it to its sync button.
 */
package com.oblalor.gatsdk.bugUI;

import android.view.View;

import com.oblalor.gatsdk.GatSDK;

class ActiveCountListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		GatSDK.activeCount();
	}

}
