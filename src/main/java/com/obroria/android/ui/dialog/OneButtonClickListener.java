/*
 * Click handler for the single button of a one-button dialog: it dismisses the dialog, then calls
 * the Builder's positive listener with the clicked view if one was set.
 */
package com.obroria.android.ui.dialog;

import android.app.Dialog;
import android.view.View;

class OneButtonClickListener
        implements android.view.View.OnClickListener
{

	final DialogManager owner;

	final Dialog dialog;
	final DialogManager.Builder builder;

	OneButtonClickListener(DialogManager dialogmanager, Dialog dialog1,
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
		if(builder.positiveListener != null)
			builder.positiveListener.onClick(view);
	}
}
