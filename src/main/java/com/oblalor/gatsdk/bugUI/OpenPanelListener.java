/*
 * Click handler that expands the floating panel: it shows the button group and hides the open
 * button, undoing ClosePanelListener.
 */
package com.oblalor.gatsdk.bugUI;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

class OpenPanelListener
		implements View.OnClickListener {

	@Override
	public void onClick(View source) {
		FloatingDialog.group.setVisibility(ViewGroup.VISIBLE);
		FloatingDialog.btn_open.setVisibility(Button.INVISIBLE);
	}
}
