/*
 * Click handler that collapses the floating panel: it hides the button group and shows the open
 * button again, undoing OpenPanelListener.
 */
package com.oblalor.gatsdk.bugUI;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

class ClosePanelListener
		implements View.OnClickListener {

	@Override
	public void onClick(View source) {
		FloatingDialog.group.setVisibility(ViewGroup.INVISIBLE);
		FloatingDialog.btn_open.setVisibility(Button.VISIBLE);
	}
}
