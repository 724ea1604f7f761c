/*
 * Turns touch gestures into WheelView scrolling by driving WheelView's shared fields (isScrolling,
 * scroller, lastScrollOffset). A touch-down stops a running fling. A drag scrolls the wheel
 * directly by the finger's movement. A fling starts the view's scroller and the message loop that
 * animates it.
 */
package com.obroria.android.ui.view.wheelview;

import android.view.GestureDetector;
import android.view.MotionEvent;

class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
    final WheelView wheelView;

    WheelGestureListener(WheelView wheelview)
    {
        super();
        wheelView = wheelview;
    }

	@Override
    public boolean onDown(MotionEvent e) {
        // A touch during active scrolling halts the fling and drops pending animation messages;
        // returning true claims the gesture, while returning false otherwise leaves it unclaimed.
        if (wheelView.isScrolling) {
        	wheelView.scroller.forceFinished(true);
        	wheelView.removeMessages();
            return true;
        }
        return false;
    }
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    	wheelView.startScrolling();
    	// GestureDetector gives distanceY as previous minus current position, so negating it
    	// yields the finger's own movement.
    	wheelView.scrollBy((int) -distanceY);
        return true;
    }
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int minY = 0;
        int maxY = 0;
        // The loop body runs exactly once and then breaks.
        while(true){
            // The fling starts from the absolute position; for example, item 3 with item height 40
            // and offset 10 gives 3*40+10 = 130.
            wheelView.lastScrollOffset = wheelView.currentItem * wheelView.getItemHeight() + wheelView.scrollOffset;

            // A cyclic wheel gets a range of -MAX_VALUE to MAX_VALUE, and a non-cyclic wheel gets
            // 0 to itemCount*itemHeight.
            if (wheelView.cyclic)
                maxY = Integer.MAX_VALUE;
            else
                maxY = wheelView.adapter.getItemsCount() * wheelView.getItemHeight();
            minY = wheelView.cyclic ? -maxY : 0;
            // The velocity is negated to match the scroll direction and halved to shorten the
            // fling.
            wheelView.scroller.fling(0, wheelView.lastScrollOffset, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
        	wheelView.setNextMessage(0);
            break;
        }
        return true;
    }
}
