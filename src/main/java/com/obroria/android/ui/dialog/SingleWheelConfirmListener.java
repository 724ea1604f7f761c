/*
 * Confirm handler for the single-wheel picker: it passes the value at the wheel's index to the
 * listener, if set, then dismisses; any exception is swallowed and leaves the dialog open.
 */
package com.obroria.android.ui.dialog;

import android.view.View;

class SingleWheelConfirmListener
	implements android.view.View.OnClickListener
{

	final WheelPickerDialog owner;

	SingleWheelConfirmListener(WheelPickerDialog wheelpickerdialog)
	{
		owner = wheelpickerdialog;
	}

	@Override
	public void onClick(View view)
	{
		try
		{
			if(owner.singleListener != null)
				owner.singleListener.onSelected(owner.firstValues[owner.firstWheel.getCurrentItem()]);
			owner.dialog.dismiss();
		}
		catch(Exception exception) { }
	}
}
