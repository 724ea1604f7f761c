/*
 * Routes intents to registered listeners and passes chat message updates to data listeners. The
 * constructor creates four chat handlers, keyed by their class, and start and stop then initialise
 * or destroy all of them together. dispatchAction wraps an intent in a DispatchTask and queues it
 * on an executor. That task calls handleAction, which finds the listeners for the intent's action
 * string and calls each one while holding the registry lock. Separately, notifyDataListeners gives
 * each data listener copies of only the messages it accepts.
 */
package com.android.gmacs.account;

import android.content.Intent;
import android.text.TextUtils;

import com.android.gmacs.chat.ActionHandler;
import com.android.gmacs.chat.ContactsHandler;
import com.android.gmacs.chat.MessageHandler;
import com.android.gmacs.chat.MessageHandler.Notifier;
import com.android.gmacs.chat.ProxyHandler;
import com.android.gmacs.chat.TalkHandler;
import com.android.gmacs.event.ActionCallback;
import com.android.gmacs.event.IntentListener;
import com.android.gmacs.message.ChatMessage;
import com.android.gmacs.util.IntentFormatter;
import com.obroria.core.util.Logger;
import com.android.gmacs.util.MultiValueMap;
import com.android.gmacs.util.NamedThreadFactory;
import com.android.gmacs.util.TaskExecutor;
import com.dalsarix.gmacs.Client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class GmacsManager {
    final String tag = GmacsManager.class.getSimpleName();
    /**
     * Filled only in the constructor, so getHandler can return just these four classes; any other
     * class gives null.
     */
    private final ConcurrentMap<Class<?>, ActionHandler> handlers = new ConcurrentHashMap<Class<?>, ActionHandler>();
    /**
     * Tasks from dispatchAction queue here in an unbounded LinkedBlockingQueue; any task the
     * executor rejects goes to RejectedTaskHandler.
     */
    private TaskExecutor executor = new TaskExecutor(0, 1, 10000, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(tag), new RejectedTaskHandler(this));
    /**
     * Guarded by synchronizing on the set itself in add, remove and notify.
     */
    private Set<DataListener> dataListeners = new HashSet<DataListener>();
    public static final String EXTRA_ACTION_HASHCODE = GmacsManager.class.getName() + ".extra_action_hashcode";
    private Set<ActionCallback> observers;
    private MultiValueMap<String, IntentListener> actionRegistry;

    /**
     * The holder idiom builds the instance on the first getInstance call, and the JVM's class
     * initialisation makes that creation happen only once across threads.
     */
    private static class InstanceHolder {
        private static final GmacsManager INSTANCE = new GmacsManager();
    }

    private GmacsManager() {
        initHandlers();
    }

    public static GmacsManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Observers and the registry are created before the handlers, so both already exist when each
     * handler's constructor receives this manager.
     */
    private void initHandlers() {
        observers = Collections.synchronizedSet(new HashSet<ActionCallback>());
        actionRegistry = new MultiValueMap<String, IntentListener>(4);
        handlers.put(ProxyHandler.class, new ProxyHandler(this));
        handlers.put(MessageHandler.class, new MessageHandler(this));
        handlers.put(TalkHandler.class, new TalkHandler(this));
        handlers.put(ContactsHandler.class, new ContactsHandler(this));
    }

    /**
     * The class token only selects the map entry; the cast is unchecked, so a wrong pairing of key
     * and type would fail at the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    public <T> T getHandler(Class<T> clazz) {
        ActionHandler h = handlers.get(clazz);
        return h == null ? null : (T) h;
    }

    private void startHandlers() {
        for (Map.Entry<Class<?>, ActionHandler> entry : handlers.entrySet()) {
            entry.getValue().init();
        }
    }

    private void stopHandlers() {
        for (Map.Entry<Class<?>, ActionHandler> entry : handlers.entrySet()) {
            entry.getValue().destroy();
        }
        dataListeners.clear();
    }

    public Set<ActionCallback> getObservers() {
        return observers;
    }

    public void addObserver(ActionCallback actionCb) {
        observers.add(actionCb);
    }

    public void removeObserver(ActionCallback actionCb) {
        observers.remove(actionCb);
    }

    /**
     * Runs on the executor thread through DispatchTask. Listeners are called in list order, so a
     * slow listener delays the ones after it and any later queued dispatch.
     */
    void handleAction(Intent data, Object... extraParams) {
        Logger.debug(tag, "onHandleAction.intent = " + IntentFormatter.format(data));
        if (data == null) return;
        final String action = data.getAction();
        synchronized (actionRegistry) {
            List<IntentListener> listeners;
            // An empty or unregistered action is only logged; no listener runs.
            if (TextUtils.isEmpty(action) || !actionRegistry.containsKey(action)) {
                Logger.error(tag, "resolveAction.action = " + action + " is unregister !");
            } else {
                listeners = actionRegistry.get(action);
                if (listeners == null) return;
                for (int i = 0; i < listeners.size(); i++) {
                    Logger.debug(tag, "onHandleAction.listener = " + listeners.get(i).getClass().getName() + ", action = " + action);
                    listeners.get(i).onIntent(data, extraParams);
                }
            }
        }
    }

    /**
     * A null listener or null list makes this a no-op, and null entries in the list are skipped.
     * For example, passing ["a", null, "b"] registers the listener under "a" and "b".
     */
    public void registerAction(IntentListener listener, List<String> actions) {
        Logger.debug(tag, "registerAction.listener = " + (listener == null ? null : listener.getClass().getName()) + ", actions.size() = " + (actions == null ? 0 : actions.size()));
        if (listener == null || actions == null) return;
        for (String action : actions) {
            if (action == null) continue;
            actionRegistry.put(action, listener);
        }
    }

    /**
     * Returns at once; the listeners run later on the executor, not on the caller's thread.
     */
    public void dispatchAction(Intent intent, Object... extraParams) {
        executor.execute(new DispatchTask(this, intent, extraParams));
    }

    /**
     * Handlers are initialised first, and then a non-null notifier is attached to the message
     * handler; a null notifier leaves any existing one in place.
     */
    public void start(Notifier notifier) {
        Logger.debug(tag, "startGmacs");
        startHandlers();
        if (notifier != null)
            getMessageHandler().setNotifier(notifier);
    }

    /**
     * Handlers are torn down and data listeners dropped before the shared Client is cleaned up.
     */
    public void stop() {
        Logger.debug(tag, "stopGmacs");
        stopHandlers();
        Client.getInstance().cleanup();
    }

    public void addDataListener(DataListener dataListener) {
        synchronized (dataListeners) {
            dataListeners.add(dataListener);
        }
    }

    public void removeDataListener(DataListener dataListener) {
        synchronized (dataListeners) {
            dataListeners.remove(dataListener);
        }
    }

    /**
     * Null or empty input returns without calling any listener. Otherwise every listener gets
     * onDataChanged, even with an empty list. Example: with messages m1 and m2, a listener whose
     * shouldNotify accepts only m2 receives a one-element list holding m2.copy().
     */
    public void notifyDataListeners(List<ChatMessage> msgList) {
        if (msgList == null || msgList.size() == 0) return;
        boolean react;
        synchronized (dataListeners) {
            for (DataListener dataListener : dataListeners) {
                List<ChatMessage> list = new ArrayList<ChatMessage>(1);
                for (ChatMessage message : msgList) {
                    react = dataListener.shouldNotify(message);
                    if (react) {
                        // Each listener gets its own result of copy(), not the caller's instance.
                        list.add(message.copy());
                    }
                }
                dataListener.onDataChanged(list);
            }
        }
    }

    public MessageHandler getMessageHandler() {
        return getHandler(MessageHandler.class);
    }

    public TalkHandler getTalkHandler() {
        return getHandler(TalkHandler.class);
    }

    /**
     * shouldNotify filters messages one at a time; onDataChanged then receives the filtered batch.
     */
    public interface DataListener {
        boolean shouldNotify(ChatMessage chatMessage);

        void onDataChanged(List<ChatMessage> chatMessages);
    }
}
