/*
 * A Gallery that moves by one item per fling: it turns the fling into a simulated D-pad left or
 * right key press. Selection is reported as a position wrapped to a configured size. The view
 * installs itself as its own selection listener and keeps any listener set by a caller so it can
 * forward to it. It then passes the wrapped index to an optional FlowIndicator and an optional
 * ItemScrollListener. Touch down is reported as false, and touch up or cancel as true, to an
 * optional SwipeEnableListener.
 */
package com.obroria.android.ui.view.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

public class ViewFlow extends Gallery implements AdapterView.OnItemSelectedListener {

    /**
     * Listener given to setOnItemSelectedListener. The Gallery's own listener slot always holds
     * this view.
     */
    private OnItemSelectedListener userItemSelectedListener;
    private FlowIndicator flowIndicator;
    /**
     * Number of distinct items, used as the modulus for reported positions. While it is 0, every
     * selection is reported as index 0.
     */
    private int itemCount;

    private SwipeEnableListener touchInterceptor;

    public SwipeEnableListener getIntercepte() {
        return touchInterceptor;
    }

    public void setIntercepte(SwipeEnableListener intercepte) {
        this.touchInterceptor = intercepte;
    }

    public interface SwipeEnableListener {
        void onTouchStateChanged(boolean isEnableSwipe);
    }

    public ViewFlow(Context context) {
        super(context);
        // Registered through super, so the overridden setter below does not store this view as the
        // caller's listener.
        super.setOnItemSelectedListener(this);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnItemSelectedListener(this);
    }

    public ViewFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnItemSelectedListener(this);
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        // Stores the caller's listener instead of replacing the Gallery's, so index wrapping and
        // the indicator updates keep running.
        userItemSelectedListener = listener;
    }

    private boolean isFlingRight(MotionEvent e1, MotionEvent e2) {
        float x1 = e1.getX();
        float x2 = e2.getX();
        return x2 > x1;
    }

    public void setFlowIndicator(FlowIndicator flowIndicator) {
        this.flowIndicator = flowIndicator;
        // Passes this view to the indicator, which reads getSize for its dot count. A null
        // argument throws NullPointerException here.
        this.flowIndicator.setViewFlow(this);
    }

    public interface ItemScrollListener {
        void onItemScrolled(AdapterView<?> parent, View view, int position, long id);

        void onFlingRight();

        void onFlingLeft();
    }

    private ItemScrollListener itemScrollListener;

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        final int keyCode;
        if (isFlingRight(e1, e2)) {
            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
            if (itemScrollListener != null) {
                itemScrollListener.onFlingRight();
            }
        } else {
            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
            if (itemScrollListener != null) {
                itemScrollListener.onFlingLeft();
            }
        }
        onKeyDown(keyCode, null);
        return true;
    }

    /**
     * Until this is set, the size is 0, so every selection is reported as index 0 and an attached
     * CircleFlowIndicator draws no dots.
     */
    public void setSize(int itemCount) {
        this.itemCount = itemCount;
    }

    public int getSize() {
        return itemCount;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The caller's listener gets the raw adapter position. The indicator and the scroll
        // listener get the wrapped index: for example, position 7 with size 5 reaches them as 2.
        if (userItemSelectedListener != null) {
            userItemSelectedListener.onItemSelected(parent, view, position, id);
        }

        int index = 0;
        if (itemCount != 0) {
            index = position % itemCount;
        }

        if (flowIndicator != null) {
            flowIndicator.onPositionChanged(index, 0, 0, 0);
        }
        if (itemScrollListener != null) {
            itemScrollListener.onItemScrolled(parent, view, index, id);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        if (userItemSelectedListener != null) {
            userItemSelectedListener.onNothingSelected(parent);
        }
    }

    public ItemScrollListener getOnItemScrollListener() {
        return itemScrollListener;
    }

    public void setOnItemScrollListener(ItemScrollListener listener) {
        this.itemScrollListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super.onTouchEvent runs for every action, so the Gallery scrolls whatever the
        // SwipeEnableListener does with the notice.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (touchInterceptor != null) {
                    touchInterceptor.onTouchStateChanged(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchInterceptor != null) {
                    touchInterceptor.onTouchStateChanged(true);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
