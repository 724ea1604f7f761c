/*
 * Queues intent deliveries onto a given Looper. post wraps the intent, callback and extra values
 * in a Request message. handleMessage unwraps it on that looper's thread and calls onDispatch,
 * which does nothing here, so subclasses override it to act.
 */
package com.android.gmacs.event;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class IntentHandler extends Handler {

    private final int messageType = 1;

    public IntentHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int type = msg.arg1;
        Request request = (Request) msg.obj;
        switch (type) {
            // Only arg1 selects the action; what is always 100 and is not read.
            case messageType:
                onDispatch(request.intent, request.callback, request.params);
                break;
        }
    }

    public void post(Intent intent, IntentCallback listener, Object... params) {
        enqueue(intent, messageType, listener, params);
    }

    private void enqueue(Intent intent, int type, IntentCallback listener, Object... params) {
        Request request = new Request();
        request.intent = intent;
        request.params = params;
        request.callback = listener;

        Message message = new Message();
        message.what = 100;
        message.arg1 = type;
        message.obj = request;
        sendMessage(message);
    }

    protected void onDispatch(Intent intent, IntentCallback callback, Object... params) {

    }

    class Request {
        Intent intent;
        Object[] params;
        IntentCallback callback;
    }
}
