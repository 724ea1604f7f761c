/*
 * Completion callback for deleting a recent talk. On success it removes the matching entry from
 * TalkHandler's shared talks list and dispatches the updated list; otherwise it dispatches the
 * error message. Both results carry the caller's key, and objects holds the other user's id at
 * index 0 and the source as an int at index 1.
 */
package com.android.gmacs.chat;

import android.content.Intent;

import com.android.gmacs.message.TalkItem;
import com.obroria.core.util.Logger;
import com.dalsarix.gmacs.RecentTalk;
import com.dalsarix.gmacs.proto.CommonPB;

import java.util.Iterator;

class DeleteTalkCallback implements RecentTalk.ActionCb {
    final TalkHandler handler;
    final Intent intent;
    final String key;
    final Object[] objects;

    DeleteTalkCallback(TalkHandler handler, Intent intent, String key, Object[] objects) {

        this.handler = handler;
        this.intent = intent;
        this.key = key;
        this.objects = objects;
    }

    @Override
    public synchronized void done(CommonPB.NativeError ec) {
        int errorCode = -1;
        String errorMessage = "deleteTalkByIdAsync failed";
        if (ec != null) {
            errorCode = ec.getErrorCode();
            errorMessage = ec.getErrorMessage();
            Logger.debug(handler.tag, "deleteTalk RecentTalk.ActionCb.errorCode=" + errorCode +
                    ",RecentTalk.ActionCb.errorMessage=" + errorMessage);
        } else {
            Logger.debug(handler.tag, "deleteTalk RecentTalk.ActionCb error");
        }
        if (errorCode == 0) {
            // The list is changed directly rather than through the iterator, and the break right
            // after means the iterator is never advanced again; at most one entry is removed, the
            // first whose id matches ignoring case and whose source is equal.
            for (Iterator<TalkItem> iterator = handler.talks.iterator(); iterator.hasNext(); ) {
                TalkItem item = iterator.next();
                if (item.otherUserId == null) {
                    continue;
                }
                if (item.otherUserId.equalsIgnoreCase((String) objects[0]) && item.otherUserSource == (int) objects[1]) {
                    handler.talks.remove(item);
                    break;
                }
            }
            handler.dispatch(intent, handler.talks, key);
        } else {
            handler.dispatch(intent, errorMessage, key);
        }

    }
}
