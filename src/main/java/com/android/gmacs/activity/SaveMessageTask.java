/*
 * Runnable that adds a saved message to the chat activity through its MessageCallback and then
 * logs it under the activity's tag.
 */
package com.android.gmacs.activity;

import com.android.gmacs.message.ChatMessage;
import com.obroria.core.util.Logger;

class SaveMessageTask implements Runnable {
        final GmacsChatActivity.MessageCallback parent;
        final ChatMessage message;

        SaveMessageTask(GmacsChatActivity.MessageCallback parent, ChatMessage message) {
            super();
            this.parent = parent;
            this.message = message;
        }

        @Override
        public void run() {
            // The log line is written only if addMessage returns without throwing.
            parent.activity.addMessage(message);
            Logger.info(parent.activity.tag, "onAfterSaveMessage" + message);
        }

    }
