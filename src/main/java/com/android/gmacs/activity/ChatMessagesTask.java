/*
 * Runnable that passes a captured message list to GmacsChatActivity.onReceivedNewMsgs, so that
 * delivery can be queued as a task.
 */
package com.android.gmacs.activity;

import java.util.List;

class ChatMessagesTask implements Runnable {

        final GmacsChatActivity activity;
        final List messages;

        ChatMessagesTask(GmacsChatActivity activity, List messages) {
            this.activity = activity;
            this.messages = messages;
        }

        @Override
        public void run() {

            activity.onReceivedNewMsgs(messages);
        }

    }
