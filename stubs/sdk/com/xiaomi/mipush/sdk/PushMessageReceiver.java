// Stands in for the Xiaomi push SDK's PushMessageReceiver (com.xiaomi.mipush.sdk): the app's
// receiver of command results and pass-through messages. The stand-in has no push server, so
// nothing arrives unless a test sends it.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }
}
