/*
 * GridView that ignores its parent's height limit and measures tall enough for every row.
 */
package com.obroria.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class OperateGridView extends GridView
{
	public OperateGridView(Context context)
	{
		super(context);
	}

	public OperateGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public OperateGridView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * The AT_MOST limit is too large to apply in practice, so every row is measured.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

}
