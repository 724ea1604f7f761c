/*
 * Completion callback for a message deletion: it reduces the native error to a success flag and
 * hands the original request intent back to MessageHandler.dispatch.
 */
package com.android.gmacs.chat;

import android.content.Intent;

import com.obroria.core.util.Logger;
import com.dalsarix.gmacs.Message;
import com.dalsarix.gmacs.proto.CommonPB;

class DeleteMsgCallback implements Message.ActionCb {
    final MessageHandler handler;
    final Intent intent;

    DeleteMsgCallback(MessageHandler handler, Intent intent) {

        this.handler = handler;
        this.intent = intent;
    }

    @Override
    public void done(CommonPB.NativeError ec) {
        // -1 marks an unknown result, so a null ec is reported as failure; only error code 0
        // counts as success.
        int errorCode = -1;
        if (ec != null) {
            errorCode = ec.getErrorCode();
            Logger.debug(handler.tag, "deleteByMsgIdAsync.errorCode=" + errorCode +
                    ",deleteByMsgIdAsync.errorMessage=" + ec.getErrorMessage());
        } else {
            Logger.debug(handler.tag, "deleteByMsgIdAsync error");
        }
        handler.dispatch(intent, errorCode == 0);

    }
}
