/*
 * Touch handler for the chat list: any touch stops automatic scrolling to the bottom and collapses
 * the input area. It returns false, so the list still receives the event for scrolling and item
 * clicks.
 */
package com.android.gmacs.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

class ChatTouchListener implements View.OnTouchListener {
        final GmacsChatActivity activity;

        ChatTouchListener(GmacsChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            activity.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
            activity.sendMsgLayout.collapseInput();
            return false;
        }
    }
