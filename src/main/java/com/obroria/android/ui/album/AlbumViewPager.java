/*
 * A ViewPager that never lets an exception from its own touch interception escape. When that
 * happens, the event is reported as not intercepted.
 */
package com.obroria.android.ui.album;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AlbumViewPager extends ViewPager {
	public AlbumViewPager(Context context) {
		super(context);
	}
	
	public AlbumViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.view.ViewPager#onInterceptTouchEvent(android.view
	 * .MotionEvent)
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// If the base interception throws, the exception is dropped and false is returned. The
		// gesture then stays with the child view.
		try {
			return super.onInterceptTouchEvent(event);
		} catch (Exception e) {
		}
		return false;
	}
	
}
