/*
 * Acts as the library's receive listener: each incoming message is wrapped in a one-item MsgBatch
 * and queued on MessageHandler, whose worker thread processes it, so this callback returns without
 * dispatching the message itself.
 */
package com.android.gmacs.chat;

import com.obroria.core.util.Logger;
import com.dalsarix.gmacs.Message;
import com.dalsarix.gmacs.proto.CommonPB;

import java.util.ArrayList;

class MsgReceiver implements Message.RecvMsgListener {

    final MessageHandler handler;

    MsgReceiver(MessageHandler handler) {

        this.handler = handler;
    }

    @Override
    public void msgRecved(CommonPB.Msg msg) {
        Logger.debug(handler.tag, "RecvMsgListener msg:" + msg.toString());

        MessageHandler.MsgBatch batch = handler.new MsgBatch();
        batch.msgs = new ArrayList<>();
        batch.msgs.add(msg);
        handler.enqueue(batch);

    }
}
