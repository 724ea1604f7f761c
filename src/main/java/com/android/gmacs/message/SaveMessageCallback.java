/*
 * Completes a local save of a chat message. On success it copies the store-assigned local id and
 * update time into the message, optionally starts sending it, and then reports success to the
 * listener.
 */
package com.android.gmacs.message;

import com.obroria.core.util.Logger;
import com.dalsarix.gmacs.Message;
import com.dalsarix.gmacs.proto.CommonPB;

class SaveMessageCallback implements Message.SaveMsgCb {
    final ChatMessage msg;
    final MessageSender manager;
    final MessageSender.SendListener callback;
    final boolean sendAfterSave;

    SaveMessageCallback(final MessageSender manager, final ChatMessage msg, final boolean sendAfterSave, final MessageSender.SendListener callback) {
        this.manager = manager;
        this.msg = msg;
        this.sendAfterSave = sendAfterSave;
        this.callback = callback;
    }

    @Override
    public void done(CommonPB.NativeError error, CommonPB.Msg savedMsg) {
        // A null error counts as failure here. On failure only a log line is written, and the
        // listener is not called.
        if (error != null && error.getErrorCode() == 0) {
            msg.localId = savedMsg.getLocalId();
            msg.detail.updateTime = savedMsg.getUpdateTime();
            Logger.debug(manager.TAG, "saveMessage.mMsgUpdateTime:" + msg.detail.updateTime);
            if (sendAfterSave) {
                // The status becomes sending before sendByType runs, so onSuccess fires only after
                // the send has been started.
                msg.detail.setSendStatus(CommonPB.SendStatus.MSG_SENDING);
                manager.sendByType(msg, callback);
            }
            if (callback != null) {
                callback.onSuccess(msg);
            }
        } else {
            Logger.debug(manager.TAG, "saveMessage.error");
        }
    }
}
