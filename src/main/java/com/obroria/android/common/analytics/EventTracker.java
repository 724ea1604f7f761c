package com.obroria.android.common.analytics;

import com.obroria.core.util.AppContext;
import com.umeng.analytics.MobclickAgent;

/**
 * Records user actions with the analytics SDK, as event ids: a name, or a number that is sent as
 * its decimal text.
 */
public class EventTracker {
    public static void onEvent(String eventId) {
        MobclickAgent.onEvent(AppContext.context, eventId);
    }

    /**
     * For example, 1024 is sent as the id "1024", the same as onEvent("1024").
     */
    public static void onEventNumber(int eventId) {
        onEvent(String.valueOf(eventId));
    }
}
