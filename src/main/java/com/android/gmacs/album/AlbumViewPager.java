/*
 * ViewPager that differs from the base class only in how it handles touch interception.
 */
package com.android.gmacs.album;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AlbumViewPager extends ViewPager {


    public AlbumViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlbumViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Any exception from the base check is swallowed and counts as not intercepting, so the
        // event goes on to the child view instead of propagating.
        try {
            return super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            return false;
        }
    }
}
