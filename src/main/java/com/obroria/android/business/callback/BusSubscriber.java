/*
 * Instances register on the default EventBus when constructed; post forwards payloads to that bus.
 */
package com.obroria.android.business.callback;

import de.greenrobot.event.EventBus;

public abstract class BusSubscriber {

    public BusSubscriber() {
        EventBus.getDefault().register(this);
    }

    public void post(Object payload) {
        EventBus.getDefault().post(payload);
    }
}
