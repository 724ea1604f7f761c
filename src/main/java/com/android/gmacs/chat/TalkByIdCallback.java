/*
 * Refreshes one TalkItem after an asynchronous lookup of a talk by id. On success with a non-null
 * talk, it fills the item from the returned data and dispatches the handler's talks under
 * TalkHandler.changeTalkAction. On any failure it returns without dispatching, so observers keep
 * the old data.
 */
package com.android.gmacs.chat;

import android.content.Intent;

import com.android.gmacs.message.TalkItem;
import com.obroria.core.util.Logger;
import com.dalsarix.gmacs.RecentTalk;
import com.dalsarix.gmacs.proto.CommonPB;

class TalkByIdCallback implements RecentTalk.GetTalkByIdCb {

    final TalkHandler handler;
    final TalkItem talkItem;

    TalkByIdCallback(TalkHandler handler, TalkItem talkItem) {
        this.handler = handler;
        this.talkItem = talkItem;
    }

    @Override
    public void done(CommonPB.NativeError error, CommonPB.Talk talk) {
        int errorCode = -1;

        if (error != null) {
            errorCode = error.getErrorCode();
            String errorMessage = error.getErrorMessage();
            Logger.info(handler.tag, "GetTalkByIdCb.errorCode=" + errorCode + ",GetTalkByIdCb.errorMessage=" + errorMessage);
        } else {
            Logger.info(handler.tag, "GetTalkByIdCb error");
        }

        // A zero code still needs a talk object before the item is touched; a null error also
        // returns here, because the code stays -1.
        if (errorCode != 0 || talk == null) return;

        talkItem.fillFromTalk(talk);
        handler.dispatch(new Intent(TalkHandler.changeTalkAction), handler.talks);
    }
}
