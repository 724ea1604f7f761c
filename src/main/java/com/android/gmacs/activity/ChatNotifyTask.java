/*
 * Runnable that only tells the chat adapter its data changed; like any adapter update, it must run
 * on the UI thread.
 */
package com.android.gmacs.activity;

class ChatNotifyTask implements Runnable {
        final GmacsChatActivity activity;

        ChatNotifyTask(GmacsChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.adapter.notifyDataSetChanged();
        }
    }
