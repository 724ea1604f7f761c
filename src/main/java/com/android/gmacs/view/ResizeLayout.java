/*
 * Reports each size change by posting a ResizeRunnable carrying this layout, the old height and
 * the new height. setInputSoftListener stores a LifecycleCallback in a package field.
 */
package com.android.gmacs.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.android.gmacs.event.LifecycleCallback;

public class ResizeLayout extends LinearLayout
{
	private Handler handler = new Handler();
	LifecycleCallback inputSoftListener;
	public ResizeLayout(Context context)
	{
		super(context);
	}
	public ResizeLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setInputSoftListener(LifecycleCallback callback)
	{
		inputSoftListener = callback;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Posting runs the runnable after the current message, so after the layout pass that
		// changed the size; the Handler is bound to the looper of the thread that built this view.
		handler.post(new ResizeRunnable(this, oldh, h));
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
