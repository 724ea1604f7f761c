/*
 * Confirm handler for the three-wheel picker: it passes the three values at the wheels' indices,
 * in wheel order, to the listener, if set, then dismisses. Any exception, such as an index outside
 * an array, is swallowed before the dismiss, so the dialog stays open.
 */
package com.obroria.android.ui.dialog;

import android.view.View;

class TripleWheelConfirmListener
	implements android.view.View.OnClickListener
{

	final WheelPickerDialog owner;

	TripleWheelConfirmListener(WheelPickerDialog wheelpickerdialog)
	{
		owner = wheelpickerdialog;
	}

	@Override
	public void onClick(View view)
	{
		try
		{
			if(owner.tripleListener != null)
				owner.tripleListener.onSelected(owner.firstValues[owner.firstWheel.getCurrentItem()], owner.secondValues[owner.secondWheel.getCurrentItem()], owner.thirdValues[owner.thirdWheel.getCurrentItem()]);
			owner.dialog.dismiss();
		}
		catch(Exception exception) { }
	}
}
