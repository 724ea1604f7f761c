/*
 * Click handler for the left button of a two-button dialog: it dismisses the dialog, then calls
 * the Builder's negative listener with the clicked view if one was set.
 */
package com.obroria.android.ui.dialog;

import android.app.Dialog;
import android.view.View;

class LeftButtonClickListener
        implements android.view.View.OnClickListener
{

	final DialogManager owner;

	final Dialog dialog;
	final DialogManager.Builder builder;

	LeftButtonClickListener(DialogManager dialogmanager, Dialog dialog1,
							DialogManager.Builder builder1)
	{
		owner = dialogmanager;
		dialog = dialog1;
		builder = builder1;
	}

	@Override
	public void onClick(View view)
	{
		dialog.dismiss();
		if(builder.negativeListener != null)
			builder.negativeListener.onClick(view);
	}
}
