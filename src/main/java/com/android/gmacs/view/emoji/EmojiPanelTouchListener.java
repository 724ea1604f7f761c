/*
 * Stops parent views from taking over touches while a finger moves across the emoji pager, and
 * releases that hold on lift or cancel.
 */
package com.android.gmacs.view.emoji;

import android.view.MotionEvent;
import android.view.View;

class EmojiPanelTouchListener implements View.OnTouchListener {
    final EmojiPanel panel;

    EmojiPanelTouchListener(EmojiPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // A press alone changes nothing.
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                panel.pager.requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                panel.pager.requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Returns false so the pager still handles paging itself.
        return false;
    }
}
