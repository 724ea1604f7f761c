/*
 * Completion callback for one page of message history. It converts the returned protobuf messages
 * to ChatMessage objects. When the conversation has a sending session, it swaps in the locally
 * tracked copy of any message with the same local id. It then dispatches the page with a flag
 * telling whether more may follow.
 */
package com.android.gmacs.chat;

import android.content.Intent;

import com.android.gmacs.message.ChatMessage;
import com.android.gmacs.message.MessageSender;
import com.obroria.core.util.Logger;
import com.dalsarix.gmacs.Message;
import com.dalsarix.gmacs.proto.CommonPB;

import java.util.List;

class HistoryCallback implements Message.GetHistoryMsgCb {

    final MessageHandler handler;
    final Intent intent;
    final String talkId;

    HistoryCallback(MessageHandler handler, Intent intent, String talkId) {
        this.handler = handler;
        this.intent = intent;
        this.talkId = talkId;
    }

    @Override
    public void done(CommonPB.NativeError ec, List<CommonPB.Msg> messageList) {
        int errorCode = -1;
        String errorMessage = "拉取失败";
        if (ec != null) {
            errorCode = ec.getErrorCode();
            errorMessage = ec.getErrorMessage();
            Logger.debug(handler.tag, "GetHistoryMsgCb.errorCode=" + errorCode +
                    ",GetHistoryMsgCb.errorMessage=" + errorMessage);
        } else {
            Logger.debug(handler.tag, "GetHistoryMsgCb error");
        }
        // Error text from the library is passed on only for the "gmacs" category; every other
        // failure, including a null ec, gets the default message.
        if (errorCode != 0) {
            if (ec == null || !"gmacs".equals(ec.getErrorCategory())) {
                errorMessage = "拉取失败";
            }
            handler.dispatch(intent, errorMessage);
        } else {
            List<ChatMessage> messagesList = ChatMessage.fromProtoList(messageList);
            int length = messagesList.size();
            // localCacheEnabled is set in MessageHandler.loadMsgs. Replacing at index i keeps the
            // list's length and order unchanged, so the loop bound stays valid.
            if (handler.localCacheEnabled) {
                for (int i = 0; i < length; i++) {
                    ChatMessage msg = messagesList.get(i);
                    ChatMessage localMsg = MessageSender.getInstance().findMessage(talkId, msg.localId);
                    if (localMsg != null) {
                        messagesList.remove(i);
                        messagesList.add(i, localMsg);
                    }
                }
            }
            Logger.debug(handler.tag, "GetHistoryMsgCb messagesList.size=" + messagesList.size());
            // 20 matches MessageHandler's page size: a full page of 20 reports true, so the caller
            // may ask for more, while a page of 12 reports false.
            handler.dispatch(intent, messagesList, messagesList.size() == 20);
        }
    }
}
