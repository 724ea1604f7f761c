/*
 * Hosts three full-size pages placed one width apart and slides them all by a shared offset while
 * a horizontal drag is tracked. Touch events from both interception and the view's own handler go
 * through track. track decides when a drag starts, asks the listener whether that direction is
 * allowed and, on release, either resets the offset or calls flip. flip rotates the children by
 * one and zeroes the offset, so layout puts the shown page back at child 1.
 */
package com.obroria.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.obroria.core.banner.BannerPageListener;

/**
 * Three pages side by side: child 0 the previous one, child 1 the shown one, child 2 the next one.
 * A horizontal drag moves them; released past a quarter of the width, or flipped by code, the
 * pages turn round so the new page is child 1 again, and the listener hears the direction (-1
 * back, 1 forward) to bind the page that came free.
 */
public class GJFlipImageLayout extends ViewGroup {
    private BannerPageListener listener;
    private final int touchSlop;
    private float downX;
    /**
     * Horizontal shift in pixels added to every page's left edge; 0 means the middle page exactly
     * fills the view.
     */
    private int offset;
    /**
     * Direction of the current or last drag, fixed when the drag starts so the release flips the
     * same way.
     */
    private int direction;
    private boolean dragging;

    public GJFlipImageLayout(Context context) {
        this(context, null);
    }

    public GJFlipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnPageListener(BannerPageListener listener) {
        this.listener = listener;
    }

    public void flipToNext() {
        flip(1);
    }

    public void flipToPrevious() {
        flip(-1);
    }

    private void flip(int direction) {
        if (getChildCount() == 3) {
            // Going forward moves the old previous page to the end: pages A, B, C become B, C, A,
            // so C is shown and A sits in the next slot to be rebound. Any other child count skips
            // the rotation.
            View page = getChildAt(direction > 0 ? 0 : 2);
            removeViewInLayout(page);
            // Adding with layout requests suppressed avoids a pass with only two children; the
            // requestLayout below then lays out all three at once.
            addViewInLayout(page, direction > 0 ? 2 : 0, page.getLayoutParams(), true);
        }
        offset = 0;
        requestLayout();
        if (listener != null) {
            listener.onScrollDirection(direction);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            // Child i starts (i - 1) widths from the left plus the offset. With width 1080 and
            // offset -300, the pages start at -1380, -300 and 780.
            int left = (i - 1) * width + offset;
            getChildAt(i).layout(left, 0, left + width, b - t);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return track(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        // Returning true claims the gesture from its down event, so the moves and the release keep
        // arriving here.
        return true;
    }

    private boolean track(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop) {
                    // A leftward drag (negative dx) asks for the next page, giving direction 1; a
                    // rightward drag asks for the previous page.
                    direction = dx < 0 ? 1 : -1;
                    // With no listener every drag is allowed; otherwise canScroll can veto the
                    // direction, and the offset then stays 0.
                    dragging = listener == null || listener.canScroll(direction);
                    if (dragging && listener != null) {
                        listener.onPageDragStart();
                    }
                }
                if (dragging) {
                    offset = (int) dx;
                    requestLayout();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (listener != null) {
                        listener.onPageDragEnd();
                    }
                    // The release flips only past a quarter of the width. At 1080 pixels the limit
                    // is 270, so an offset of -300 flips and -200 springs back.
                    if (Math.abs(offset) > getWidth() / 4) {
                        flip(direction);
                    } else {
                        offset = 0;
                        requestLayout();
                    }
                    return true;
                }
                break;
        }
        // Returned from interception, this makes a tracked drag take the remaining events away
        // from the pages themselves.
        return dragging;
    }
}
