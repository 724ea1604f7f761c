// Stands in for the Xiaomi push SDK's MiPushClient (com.xiaomi.mipush.sdk): registration, alias and
// topic subscription. The stand-in keeps them in memory; there is no push server behind it.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class MiPushClient {
    static String appId;
    static String alias;
    static final Set<String> topics = new HashSet<String>();

    public static void registerPush(Context context, String id, String key) {
        appId = id;
    }

    public static void setAlias(Context context, String newAlias, String category) {
        alias = newAlias;
    }

    public static void subscribe(Context context, String topic, String category) {
        topics.add(topic);
    }
}
