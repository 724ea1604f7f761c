/*
 * Drives the push receiver from start to finish under Robolectric. Registering with an app id and
 * key should leave a non-empty registration id, and a broadcast push message should post a
 * notification. The main looper is idled after each step because the registration result and the
 * broadcast are both handled on the main thread. Without that idling, the assertions would run
 * before either one arrives.
 */
package com.obroria.android.common.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Test
    public void registrationIsKeptAndAPushShowsItsNotification() {
        Application app = RuntimeEnvironment.getApplication();
        XiaoMiPushReceiver.setPushAlias("app-id", "app-key");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(XiaoMiPushReceiver.getRegId().isEmpty());

        // The content extra is a JSON payload with type 2, a url and a title; the notification's
        // title and its tap intent are checked against these.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION).setPackage(app.getPackageName())
                .putExtra("content", "{\"type\":2,\"url\":\"http://localhost/news\",\"title\":\"新房源\"}"));
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(14);
        assertEquals("新房源", shadowOf(notification).getContentTitle());
        // The tap intent routes to the app's html5Activity host and carries the pushed url as
        // extra_url.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("html5Activity", open.getData().getHost());
        assertEquals("http://localhost/news", open.getStringExtra("extra_url"));
    }
}
