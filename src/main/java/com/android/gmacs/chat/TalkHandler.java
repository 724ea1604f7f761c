package com.android.gmacs.chat;

import android.content.Intent;

import com.android.gmacs.account.Actions;
import com.android.gmacs.account.GmacsManager;
import com.android.gmacs.account.SessionBase;
import com.android.gmacs.message.ChatMessage;
import com.android.gmacs.message.MessageSender;
import com.android.gmacs.message.TalkItem;
import com.obroria.core.util.Logger;
import com.dalsarix.gmacs.Message;
import com.dalsarix.gmacs.RecentTalk;
import com.dalsarix.gmacs.proto.CommonPB;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TalkHandler extends ActionHandler implements GmacsManager.DataListener, MessageSender.SendListener {
    private static final String prefix = TalkHandler.class.getName() + ".";
    public static final String getTalksAction = prefix + "action_get_talks";

    public static final String deleteTalkAction = prefix + "action_delete_talk";
    public static final String changeTalkAction = prefix + "action_change_talk";
    public static final String updateReadAction = prefix + "action_update_talk_read";
    public static final String draftAction = prefix + "action_draft_opration";
    public static final String remarkChangedAction = prefix + "action_remark_changed";

    List<TalkItem> talks;
    private TalkItem selectedTalk = null;
    private SessionBase talkListener;

    public TalkHandler(GmacsManager manager) {
        super(manager, getTalksAction, deleteTalkAction, changeTalkAction, updateReadAction,
                draftAction, remarkChangedAction);
        talks = new ArrayList<>();
    }

    @Override
    public void init() {
        super.init();
        Logger.debug(tag, "init regTalkChangeListener");
        RecentTalk.getInstance().regTalkChangeListener(new TalkChangeCallback(this));
        getRecentTalks(new Intent(changeTalkAction));
        GmacsManager.getInstance().addDataListener(this);
    }

    @Override
    public void onIntent(Intent intent, Object... objects) {
        super.onIntent(intent, objects);
        if (intent != null) {
            String action = intent.getAction();
            if (deleteTalkAction.equals(action)) {
                deleteTalk(intent, objects);
            } else if (changeTalkAction.equals(action)) {
                changeTalk(intent, objects);
            } else if (updateReadAction.equals(action)) {
                updateReadStatus(intent, objects);
            } else if (draftAction.equals(action)) {
                updateDraft(intent, objects);
            } else if (getTalksAction.equals(action)) {
                getRecentTalks(intent, action);
            } else if (remarkChangedAction.equals(action)) {
                applyRemark(intent, action);
            }
        }
    }

    public void setTalkListener(SessionBase listener) {
        this.talkListener = listener;
    }

    public SessionBase getTalkListener() {
        return talkListener;
    }

    //set selected home item.
    public synchronized void setSelectedTalk(TalkItem userItem) {
        this.selectedTalk = userItem;
    }

    public synchronized boolean matchesSelected(ChatMessage msg) {
        return selectedTalk != null ? selectedTalk.equals(msg) : false;
    }

    public synchronized boolean isSelectedActive() {
        return selectedTalk != null ? selectedTalk.isSendState() : false;
    }

    public synchronized TalkItem findTalk(CommonPB.MsgType msgType, int otherUserSource, String otherUserId) {
        if (msgType != null && otherUserId != null) {
            for (TalkItem item : talks) {
                if (otherUserId.equals(item.otherUserId) && msgType.equals(item.msgType) && (otherUserSource == item.otherUserSource)) {
                    return item;
                }
            }
        }
        return null;
    }

    void getRecentTalks(Intent intent, Object... objects) {
        Logger.debug(tag, "getRecentTalk");
        List<CommonPB.MsgType> mList = new ArrayList<>();
        mList.add(CommonPB.MsgType.MSGTYPE_NORMAL);
        mList.add(CommonPB.MsgType.MSGTYPE_SYSTEM);
        mList.add(CommonPB.MsgType.MSGTYPE_OFFICAIL);

        RecentTalk.getInstance().getTalkByMsgTypeAsync(mList, new GetTalkCallback(this,intent));
    }


    synchronized void filterTalks(List<TalkItem> dbTalks) {
        if (talkListener != null) {
            Iterator<TalkItem> it = dbTalks.iterator();
            while (it.hasNext()) {
                TalkItem item = it.next();
                if (talkListener.accept(item)) {
                    it.remove();
                }
            }
        }
    }

    private void deleteTalk(final Intent intent, final Object... objects) {
        assert (objects.length == 2);
        final String id = (String) objects[0];
        final int source = (int) objects[1];
        final String key = source + "-" + id;
        RecentTalk.getInstance().deleteTalkByIdAsync(id, source,new DeleteTalkCallback(this,intent,key,objects));


    }

    private synchronized void markTalkRead(final Intent intent, final Object... objects) {
        if (talkListener != null) {
            talkListener.onStatus((String) objects[0], (int) objects[1]);
        }
        if (talks.isEmpty()) {
            return;
        }
        for (TalkItem talkItem : talks) {
            if (talkItem.otherUserId == null) {
                continue;
            }
            if (talkItem.otherUserId.equalsIgnoreCase((String) objects[0]) && talkItem.otherUserSource == (int) objects[1]) {
                talkItem.unreadCount = 0;
                break;
            }
        }
    }

    private void updateReadStatus(final Intent intent, final Object... objects) {
        markTalkRead(intent, objects);
        dispatch(intent, talks);

        Message.getInstance().updateReadStatusByTalkIdAsync((String) objects[0], (int) objects[1],
                CommonPB.ReadStatus.MSG_READ,new TalkReadCallback(this));
    }

    private synchronized void updateDraft(final Intent intent, final Object... objects) {
        assert (objects.length > 2);
        assert (objects[0] instanceof String);
        assert (objects[1] instanceof Integer);
        Logger.debug(tag, "draftOperation objects length:" + objects.length);
        TalkItem talkItem = null;
        for (int i = 0, size = talks.size(); i < size; i++) {
            TalkItem item = talks.get(i);
            if (item.otherUserId == null) {
                continue;
            }
            if (item.otherUserId.equalsIgnoreCase((String) objects[0]) && item.otherUserSource == (int) objects[1]) {
                talkItem = item;
                break;
            }
        }
        if (objects.length == 3 && objects[2] instanceof String) {//update the draft
            if (talkItem != null) {
                talkItem.draft = (String) objects[2];
                talkItem.updateTime = System.currentTimeMillis();
            }
        } else if (objects.length == 2) {//delete the draft
            if (talkItem != null) {
                talkItem.draft = null;
                talkItem.updateTime = 0;
            }
        }

        dispatch(intent, talks);
    }

    @Override
    public void destroy() {
        super.destroy();
        GmacsManager.getInstance().removeDataListener(this);
        talks.clear();
        selectedTalk = null;
        dispatch(new Intent(changeTalkAction), talks);
    }

    @Override
    public synchronized void onDataChanged(List<ChatMessage> message) {
        if (message == null || message.isEmpty()) {
            return;
        }
        Logger.debug(tag, "onReceiverMessage msgs:" + message.size());
        for (ChatMessage msg : message) {
            upsertTalk(msg);
        }
        sortTalks();
        dispatch(new Intent(changeTalkAction), talks);
    }

    @Override
    public boolean shouldNotify(ChatMessage msg) {
        return true;
    }

    @Override
    public void onStart(ChatMessage msg) {

    }

    @Override
    public void onSuccess(ChatMessage msg) {
    }

    @Override
    public void onFailure(ChatMessage msg) {
        if (msg != null) {
            Logger.debug(tag, "onSendMessgeResult message");
            upsertTalk(msg);
            sortTalks();
            dispatch(new Intent(changeTalkAction), talks);
        }
    }

    private synchronized void upsertTalk(ChatMessage msg) {
        boolean found = false;
        for (int i = 0; i < talks.size(); i++) {
            TalkItem item = talks.get(i);
            if (item.equals(msg)) {
                item.bindMsg(msg);
                found = true;
                break;
            }
        }

        if (!found) {
            TalkItem talkItem = TalkItem.fromMsg(msg);

            if (talkListener != null) {
                if (!talkListener.accept(talkItem)) {
                    talks.add(0, talkItem);
                }
            } else {
                talks.add(0, talkItem);
            }
            RecentTalk.getInstance().getTalkByIdAsync(msg.getDisplayPeer().userId, msg.getDisplayPeer().source, new TalkByIdCallback(this,talkItem));
        }
    }

    synchronized void replaceTalks(List<TalkItem> source) {
        talks.clear();
        talks.addAll(source);
    }

    void sortTalks() {
        synchronized (talks) {
            for (int i = 0; i < talks.size(); i++) {
                TalkItem talkItem = talks.get(i);
                long max = talkItem.updateTime;
                int sourceIndex = i;
                //获取最近会话item最后一条消息和时间的最大更新时间。

                ChatMessage lastMsg = talkItem.getLastMsg();
                if (lastMsg != null) {
                    if (lastMsg.detail != null && lastMsg.detail.updateTime > max)
                        max = lastMsg.detail.updateTime;

                }
                for (int j = i + 1; j < talks.size(); j++) {
                    TalkItem item = talks.get(j);
                    long newMax = item.updateTime;
                    ChatMessage curMsg = item.getLastMsg();
                    if (curMsg != null) {
                        if (curMsg.detail != null && curMsg.detail.updateTime > newMax)
                            newMax = curMsg.detail.updateTime;
                    }
                    if (newMax > max) {
                        max = newMax;
                        sourceIndex = j;
                    }
                }
                if (i != sourceIndex) {
                    TalkItem source = talks.remove(i);
                    TalkItem target = talks.remove(sourceIndex - 1);
                    talks.add(i, target);
                    talks.add(sourceIndex, source);
                }


            }
        }
    }

    private void changeTalk(Intent intent, Object... objects) {

        assert (objects.length == 3);

        Logger.debug(tag, "change talk ");
        synchronized (this) {
            upsertTalk((ChatMessage) objects[2]);

            applyRemark(intent, objects);
            sortTalks();

            updateReadStatus(intent, objects);

        }
    }

    private void applyRemark(Intent intent, Object... objects) {
        String remark = intent.getStringExtra("remark");
        String talkId = intent.getStringExtra("talkId");
        boolean shouldDispatch = intent.getBooleanExtra("notify", false);
        for (TalkItem talk : talks) {
            if (!talk.getKey().equals(talkId)) {
                continue;
            }
            talk.setRemark(remark);
            if (shouldDispatch) {
                dispatch(intent, talks);
            }
            break;
        }
    }

    @Override
    protected void dispatch(Intent intent, Object... objects) {
        super.dispatch(intent, objects);
        broadcastUnreadCount();
    }

    private void broadcastUnreadCount() {
        int unreadCount = 0;
        for (TalkItem talk : talks) {
            unreadCount += talk.unreadCount;
        }
        if(talkListener != null){
            for (TalkItem talkItem : talkListener.getItems()) {
                unreadCount += talkItem.unreadCount;
            }
        }
        Intent intent = new Intent(Actions.ACTION_UNREAD_MSG_COUNT_CHANGED);
        intent.putExtra("unreadMsgCount", unreadCount);
        getContext().sendBroadcast(intent);
    }
}
