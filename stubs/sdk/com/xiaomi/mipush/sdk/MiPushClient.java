// Stands in for the Xiaomi push SDK's MiPushClient (com.xiaomi.mipush.sdk): registration, alias and
// topic subscription. The stand-in keeps them in memory, with no push server behind it; a
// registration is answered with a "register" result and a new id, sent to the app's receiver.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class MiPushClient {
    static String appId;
    static String alias;
    static final Set<String> topics = new HashSet<String>();

    public static void registerPush(Context context, String id, String key) {
        appId = id;
        ArrayList<String> arguments = new ArrayList<String>();
        arguments.add(UUID.randomUUID().toString());
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra("command", "register").putStringArrayListExtra("arguments", arguments));
    }

    /**
     * setAlias and subscribe only store their values here, while the SDK also answers each with a
     * command result.
     */
    public static void setAlias(Context context, String newAlias, String category) {
        alias = newAlias;
    }

    public static void subscribe(Context context, String topic, String category) {
        topics.add(topic);
    }
}
