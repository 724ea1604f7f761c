/*
 * Base for handlers that turn named intent actions into work and report results back to observers.
 * A subclass passes its action strings to the constructor, which registers the handler with the
 * dispatcher so that onIntent is called for those actions. Results go out through dispatch, which
 * hands the intent and any payload to every observer the dispatcher holds.
 */
package com.android.gmacs.chat;

import android.content.Context;
import android.content.Intent;

import com.android.gmacs.event.ActionCallback;
import com.android.gmacs.event.IntentListener;
import com.android.gmacs.account.GmacsManager;
import com.android.gmacs.util.AppContext;
import com.obroria.core.util.Logger;

import java.util.Arrays;
import java.util.Set;

public abstract class ActionHandler implements IntentListener {

    private static final String classPrefix = ActionHandler.class.getName() + ".";

    public static final String EXTRA_STATUS_CODE = classPrefix + "EXTRA_STATUE_CODE";
    public static final String EXTRA_STATUS_TEXT = classPrefix + "EXTRA_STATUE_TEXT";
    public static final String EXTRA_STATUS_ERROR_REASON = classPrefix + "EXTRA_STATUS_ERROR_REASON";

    /**
     * Simple name of the runtime subclass, such as ContactsHandler, used as the log tag by the
     * handler and by its callbacks.
     */
    protected final String tag = getClass().getSimpleName();

	protected GmacsManager dispatcher;

	public ActionHandler(GmacsManager dispatcher) {
        this.dispatcher = dispatcher;
	}

	public ActionHandler(GmacsManager dispatcher ,String... actions) {
        this(dispatcher);
        // Registration happens only when at least one action is given; a null or empty varargs
        // array leaves the handler unregistered.
        if (actions != null && actions.length > 0) {
            dispatcher.registerAction(this, Arrays.asList(actions));
        }
	}

	/**
	 * Resets any previous state by calling destroy first.
	 */
	public void init() {
        // Subclass overrides of destroy run here too, so a subclass's init first tears down its
        // own registrations, as ProxyHandler does with its receiver.
        destroy();
        Logger.info(tag, "init");
    }

	public void destroy() {
        Logger.info(tag, "destroy");
    }

    @Override
    public void onIntent(Intent intent, Object... data) {}

    protected void dispatch(Intent intent, Object... data) {
        Set<ActionCallback> set = dispatcher.getObservers();
        // The observer set stays locked for the whole loop, and each callback runs while that lock
        // is held.
        synchronized (set) {
            for (ActionCallback cb : set) {
                cb.onAction(intent, data);
            }
        }
    }

    protected Context getContext() {
        return AppContext.context;
    }


}
