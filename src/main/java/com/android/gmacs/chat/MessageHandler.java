/*
 * Handles three intent actions for chat messages (loading a history page, deleting messages by id
 * and updating a play status) by calling the async Message API with callbacks that report back
 * through dispatch. It also runs a worker thread. A registered receiver wraps incoming messages in
 * batches and enqueues them under this object's lock. The worker takes them one at a time,
 * converts them, forwards them to data listeners and may raise a notification. init starts the
 * worker, destroy stops it, and startWorker can start a new one after a stop.
 */
package com.android.gmacs.chat;

import android.app.Notification;
import android.content.Intent;

import com.android.gmacs.account.GmacsManager;
import com.android.gmacs.message.ChatMessage;
import com.android.gmacs.message.MessageNotifier;
import com.android.gmacs.message.MessageSender;
import com.obroria.core.util.Logger;
import com.dalsarix.gmacs.Message;
import com.dalsarix.gmacs.proto.CommonPB;

import java.util.ArrayList;
import java.util.List;

public class MessageHandler extends ActionHandler {
    /**
     * Action names carry the class name as a prefix, so the strings are unique to this handler.
     */
    private static final String actionPrefix = MessageHandler.class.getName() + ".";
    public static final String loadMsgAction = actionPrefix + "action_load_msgs";
    public static final String deleteMsgAction = actionPrefix + "action_delete_msg_by_id";
    public static final String updatePlayStatusAction = actionPrefix + "action_update_playstatus_by_id";

    /**
     * Page size for history requests; HistoryCallback compares each page's length to the same
     * value 20 to decide whether more pages follow.
     */
    private final int pageSize = 20;
    /**
     * Shared between the receiver, which enqueues, and the worker, which dequeues; every access
     * shown is synchronized on this handler.
     */
    private List<MsgBatch> pendingBatches = new ArrayList<>();
    private Thread workerThread;
    private LoaderTask worker;
    private Message.RecvMsgListener recvListener = null;
    private Notifier notifier;
    /**
     * Set on each loadMsgs call and read later by HistoryCallback when that page arrives.
     */
    boolean localCacheEnabled;

    public MessageHandler(GmacsManager envi) {
        super(envi, loadMsgAction, deleteMsgAction, updatePlayStatusAction);
    }

    @Override
    public void init() {
        super.init();
        startWorker();
    }

    @Override
    public void onIntent(Intent intent, Object... objects) {
        super.onIntent(intent, objects);
        if (intent != null) {
            String action = intent.getAction();
            Logger.debug(tag, "action:" + action);
            if (action != null) {
                if (action.equals(loadMsgAction)) {
                    loadMsgs(intent, objects);
                } else if (action.equals(deleteMsgAction)) {
                    deleteMsgs(intent, objects);
                } else if (action.equals(updatePlayStatusAction)) {
                    updatePlayStatus(intent, objects);
                }
            }
        }
    }

    private void loadMsgs(Intent intent, Object... objects) {
        // The assert is checked only when assertions are enabled. objects[0] and objects[1] go to
        // getHistoryAsync as a String and an int, objects[2] is the message id to page from, and
        // objects[3] is the target for the session lookup and the callback.
        assert (objects.length == 4);
        long beginMsgId = (long) objects[2];
        String targetId = (String) objects[3];
        localCacheEnabled = MessageSender.getInstance().hasSession(targetId);
        Logger.debug(tag, "loadMsgs.beginMsgId:" + beginMsgId);
        Message.getInstance().getHistoryAsync((String) objects[0], (int) objects[1], beginMsgId, pageSize,
                new HistoryCallback(this, intent, targetId));
    }

    private void deleteMsgs(Intent intent, Object... objects) {
        assert (objects.length == 1);
        @SuppressWarnings("unchecked")
        List<Long> localids = (List<Long>) objects[0];

        // A null id list is reported as failure at once without calling the library; an empty list
        // is still sent as an empty array.
        if (localids == null) {
            dispatch(intent, false);
        } else {
            // Unboxes the ids into the primitive array deleteByMsgIdAsync takes, e.g. [5L, 9L]
            // becomes long[]{5, 9}.
            long[] msgIds = new long[localids.size()];
            for (int i = 0; i < localids.size(); i++) {
                msgIds[i] = localids.get(i).longValue();
            }
            Message.getInstance().deleteByMsgIdAsync(msgIds, new DeleteMsgCallback(this, intent));
        }
    }

    private void updatePlayStatus(Intent intent, Object... objects) {
        assert (objects.length == 2);
        long msgId = (long) objects[0];
        CommonPB.PlayStatus playStatus = (CommonPB.PlayStatus) objects[1];
        Message.getInstance().updatePlayStatusByMsgIdAsync(msgId, playStatus,
                new UpdatePlayStatusCallback(this, intent));
    }

    @Override
    public void destroy() {
        super.destroy();
        stopWorker();
    }

    /**
     * A null argument installs the default MessageNotifier, so notifier is non-null after any call
     * here; before one, dispatch skips notifying.
     */
    public void setNotifier(Notifier notifier) {
        if (notifier == null) {
            this.notifier = new MessageNotifier();
        } else {
            this.notifier = notifier;
        }
    }

    /**
     * Start worker thread
     */
    void startWorker() {
        // A new worker starts only if none exists or the last one was asked to stop, so a second
        // call while running does nothing; the same receiver instance is reused across restarts.
        if (worker == null || worker.stopRequested) {
            worker = new LoaderTask();
            workerThread = new Thread(worker);
            workerThread.start();
            if (recvListener == null) {
                recvListener = new MsgReceiver(this);
            }
            Message.getInstance().regRecvMsgListener(recvListener);
        }
    }

    /**
     * Stop worker thread
     */
    void stopWorker() {
        // Setting the flag and interrupting wakes the worker from wait(); it then finds the flag
        // set at its loop check and leaves run.
        if (worker != null && !worker.stopRequested) {
            worker.stopRequested = true;
            workerThread.interrupt();
        }
    }

    /**
     * Enqueue to pending batches.
     */
    synchronized void enqueue(MsgBatch message) {
        pendingBatches.add(message);
        // Wakes the worker if it is waiting on this handler's monitor because the queue was empty.
        notify();
    }

    /**
     * Converts a batch, passes it to the data listeners and notifies about the chosen message.
     */
    private void dispatch(MsgBatch batch) {
        if (batch != null && batch.msgs != null
                && batch.msgs.size() != 0) {
            List<ChatMessage> messages = ChatMessage.fromProtoList(batch.msgs);
            notifyDataListeners(messages);

            if (messages.size() > 0) {
                // Defaults to the newest message, then scans backward for the newest notifiable
                // one. For example, with [A notifiable, B not], A is chosen; when none is
                // notifiable, the last message is used.
                ChatMessage notifyMsg = messages.get(messages.size() - 1);
                for (int i = messages.size() - 1; i > -1; i--) {
                    ChatMessage msg = messages.get(i);
                    if (msg.detail.getContent().isNotifiable()) {
                        notifyMsg = msg;
                        break;
                    }
                }
                TalkHandler talkHandler = this.dispatcher.getTalkHandler();
                // A notification is shown unless the message belongs to the selected talk while
                // that talk is active.
                if (notifyMsg != null && (!talkHandler.matchesSelected(notifyMsg)
                        || !talkHandler.isSelectedActive())) {
                    if (notifier != null) {
                        notifier.notifyMessage(notifyMsg);
                    }
                }
            }
        }

    }

    private void notifyDataListeners(List<ChatMessage> messages) {
        GmacsManager.getInstance().notifyDataListeners(messages);
    }

    class MsgBatch {
        List<CommonPB.Msg> msgs;
    }

    public static abstract class Notifier {
        public Notifier() {
        }

        protected void notifyMessage(ChatMessage msg) {
            showNotification(msg);
        }

        protected abstract Notification buildNotification(ChatMessage msg, Notification notification);

        protected abstract void showNotification(ChatMessage msg);
    }

    /**
     * Worker that takes queued batches and dispatches them.
     */
    private class LoaderTask implements Runnable {
        boolean stopRequested = false;

        @Override
        public void run() {
            while (!stopRequested) {
                synchronized (MessageHandler.this) {
                    // An if rather than a loop is enough: the second block rechecks the queue, so
                    // a wakeup with nothing queued, or an interrupt, just yields batch == null and
                    // another pass.
                    if (pendingBatches.isEmpty()) {
                        try {
                            MessageHandler.this.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                MsgBatch batch = null;
                synchronized (MessageHandler.this) {
                    if (pendingBatches.size() > 0) {
                        batch = pendingBatches.remove(0);
                        Logger.debug(tag, "Worker--data=" + pendingBatches.size());
                    }
                }
                // dispatch runs outside the lock, so enqueue is not blocked while messages are
                // converted and notified.
                if (batch != null) {
                    dispatch(batch);
                }
            }
        }
    }
}
