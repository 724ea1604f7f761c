/*
 * While a finger moves on the emoji pager, asks its parents not to intercept the touch, and lifts
 * that request on release or cancel.
 */
package com.android.gmacs.view.emoji;

import android.view.MotionEvent;
import android.view.View;

class EmojiEditTouchListener implements View.OnTouchListener {

    final EmojiEditPanel panel;

    EmojiEditTouchListener(EmojiEditPanel emojiEditPanel) {
        this.panel = emojiEditPanel;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_MOVE:
                panel.pager.requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                panel.pager.requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Returning false leaves the event to the pager's own paging.
        return false;
    }
}
