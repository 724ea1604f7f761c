package com.obroria.android;

import android.os.Looper;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as the tests run it (robolectric.properties). After each test the main looper runs what
 * is due: Robolectric drops queued main-looper messages between tests, and a dropped EventBus
 * delivery would leave the bus's main-thread poster stuck for every later test.
 */
public class TestWuMiApplication extends WuMiApplication implements TestLifecycleApplication {
    /**
     * Left empty: only the after-test hook is needed, but the interface requires all three.
     */
    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        // idle() runs only what is due now; delayed messages are still dropped.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
