package com.obroria.android.business.callback;

import com.obroria.android.common.config.ApiUrls;
import com.obroria.server.ApiServer;

import org.junit.After;
import org.junit.Before;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.fail;

/**
 * Runs a subscriber job as the screens do: posts the request event on the bus, against the API
 * stand-in, and waits for the reply event. The subscribers are the ones the app created at start.
 */
public abstract class BusJobTest {
    protected ApiServer server;
    /**
     * Thread-safe and unbounded, because the bus may deliver on other threads while ask polls it.
     */
    private final LinkedBlockingQueue<Object> events = new LinkedBlockingQueue<>();

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        ApiUrls.setBase(server.baseUrl());
        EventBus.getDefault().register(this);
    }

    @After
    public void stopServer() {
        // The default bus outlives the test, so without this a later test's events would still
        // reach this instance.
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    /** Every event posted on the bus. */
    public void onEvent(Object event) {
        events.add(event);
    }

    /** Posts request and returns the first event of the given type posted after it. */
    protected <T> T ask(Object request, Class<T> reply) throws InterruptedException {
        // Events left over from an earlier ask must not answer this request.
        events.clear();
        EventBus.getDefault().post(request);
        // One 10-second deadline for the whole wait: each poll gets only the time left, so other
        // events arriving cannot extend it.
        long end = System.currentTimeMillis() + 10000;
        for (Object e; (e = events.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null; ) {
            if (reply.isInstance(e)) {
                return reply.cast(e);
            }
        }
        fail("no " + reply.getSimpleName() + " after " + request.getClass().getSimpleName());
        // Not reached, because fail throws.
        return null;
    }
}
