/*
 * Runnable that makes the chat adapter redraw, reaching the activity through the MessageCallback
 * it was created with; it must run on the UI thread.
 */
package com.android.gmacs.activity;

class NotifyDataChangedTask implements Runnable {
        final GmacsChatActivity.MessageCallback parent;

        NotifyDataChangedTask(GmacsChatActivity.MessageCallback parent) {
            this.parent = parent;
        }

        @Override
        public void run() {
            parent.activity.adapter.notifyDataSetChanged();
        }
    }
