// Stands in for the Xiaomi push SDK's PushMessageReceiver (com.xiaomi.mipush.sdk): the app's
// receiver of command results and pass-through messages, delivered as RECEIVE_MESSAGE broadcasts
// (MiPushClient sends the command results; with no push server, messages come from a test).
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra("command")) {
            // The result code is always 0 (success) here, while the SDK reports failures with
            // other codes.
            onCommandResult(context, new MiPushCommandMessage(intent.getStringExtra("command"),
                    intent.getStringArrayListExtra("arguments"), 0));
        } else {
            onReceivePassThroughMessage(context, new MiPushMessage(intent.getStringExtra("title"),
                    intent.getStringExtra("description"), intent.getStringExtra("content")));
        }
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }
}
