/*
 * A view filled with the gray background colour and given full-width, one-pixel-high
 * LinearLayout.LayoutParams on creation. setSize and setMargin change those params in place and
 * return the view so the calls chain, e.g. new DividerView(context).setSize(...).setMargin(...).
 */
package com.obroria.android.ui.view.detail;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.obroria.R;

/**
 * A plain divider line for the detail page's containers; its size and margins are set with
 * chained calls.
 */
public class DividerView extends View {

	public DividerView(Context context) {
		super(context);
		setBackgroundColor(getResources().getColor(R.color.bg_gray));
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
	}

	public DividerView setSize(int width, int height) {
		// The cast holds while the params are the LinearLayout ones set in the constructor; params
		// of any other type make it throw ClassCastException.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
		params.width = width;
		params.height = height;
		setLayoutParams(params);
		return this;
	}

	public DividerView setMargin(int left, int top, int right, int bottom) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
		params.setMargins(left, top, right, bottom);
		setLayoutParams(params);
		return this;
	}
}
