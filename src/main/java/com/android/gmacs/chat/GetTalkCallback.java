/*
 * Completion callback for loading recent talks by message type. On success the new list is
 * filtered, swapped into TalkHandler's talks, sorted, and the handler's list is dispatched; on
 * failure only the error message is dispatched.
 */
package com.android.gmacs.chat;

import android.content.Intent;

import com.android.gmacs.message.TalkItem;
import com.obroria.core.util.Logger;
import com.dalsarix.gmacs.RecentTalk;
import com.dalsarix.gmacs.proto.CommonPB;

import java.util.List;

class GetTalkCallback implements RecentTalk.GetTalkByMsgTypeCb {
    final TalkHandler handler;
    final Intent intent;

    GetTalkCallback(TalkHandler handler, Intent intent) {

        this.handler = handler;
        this.intent = intent;
    }

    @Override
    public synchronized void done(CommonPB.NativeError ec, List<CommonPB.Talk> talkList) {
        int errorCode = -1;
        String errorMessage = "getTalkByMsgTypeAsync failed";
        if (ec != null) {
            errorCode = ec.getErrorCode();
            errorMessage = ec.getErrorMessage();
            Logger.debug(handler.tag, "GetTalkByMsgTypeCb.errorCode=" + errorCode +
                    ",GetTalkByMsgTypeCb.errorMessage=" + errorMessage);
        } else {
            Logger.debug(handler.tag, "GetTalkByMsgTypeCb error");
        }

        // The conversion runs before the error check, so it happens on both paths even though the
        // result is only used on success.
        List<TalkItem> mTalkList = TalkItem.fromTalks(talkList);
        Logger.debug(handler.tag, "GetTalkByMsgTypeCb mTalkList.size=" + mTalkList.size());
        if (errorCode != 0) {
            handler.dispatch(intent, errorMessage);
        } else {
            // Order matters: filter the new items, then replace the shared list, then sort it, so
            // the dispatched handler.talks is already filtered and ordered.
            handler.filterTalks(mTalkList);
            handler.replaceTalks(mTalkList);
            handler.sortTalks();
            handler.dispatch(intent, handler.talks);

        }
    }
}
