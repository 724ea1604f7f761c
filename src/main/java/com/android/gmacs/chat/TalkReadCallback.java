/*
 * Logs the outcome of a talk read-status update; it never dispatches or changes state.
 */
package com.android.gmacs.chat;

import com.obroria.core.util.Logger;
import com.dalsarix.gmacs.Message;
import com.dalsarix.gmacs.proto.CommonPB;

class TalkReadCallback implements Message.ActionCb {

    final TalkHandler handler;

    TalkReadCallback(TalkHandler handler) {
        this.handler = handler;
    }

    @Override
    public synchronized void done(CommonPB.NativeError error) {
        if (error != null) {
            int errorCode = error.getErrorCode();
            String errorMessage = error.getErrorMessage();
            Logger.info(handler.tag, "updateTalkRead " + "Message.ActionCb.errorCode=" + errorCode
                    + ",Message.ActionCb.errorMessage=" + errorMessage);
        } else {
            Logger.info(handler.tag, "updateTalkRead " + "Message.ActionCb error:" + "updateReadStatusByTalkIdAsync failed");
        }
    }
}
