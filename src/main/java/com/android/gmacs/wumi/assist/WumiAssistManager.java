package com.android.gmacs.wumi.assist;

import com.android.gmacs.account.LoginManager;
import com.android.gmacs.account.SessionBase;
import com.android.gmacs.message.MessageFactory;
import com.android.gmacs.message.TalkItem;
import com.obroria.core.util.Logger;
import com.dalsarix.gmacs.proto.CommonPB;

/**
 * Session holding a single conversation item for the assistant; the list in talkItems is kept to at
 * most one entry by clearItems and accept.
 */
public class WumiAssistManager extends SessionBase {
    private final String systemName = "小助手";
    private final String systemId = "100";

    private static WumiAssistManager instance;
    private static int initCount;

    /**
     * Lazy singleton with no synchronization, so the first call must not race with another thread.
     */
    public static WumiAssistManager getInstance(){
        if(instance == null){
            instance = new WumiAssistManager();
        }
        return instance;
    }

    private WumiAssistManager(){}

    @Override
    public void init(String userId, String token, String name) {
        super.init(userId, token, name);
        // initCount counts init calls across the process and is only logged.
        Logger.debug(TAG, "init:" + ++initCount);
        // Registers the creator that builds assistant message contents; any earlier creator is
        // replaced.
        MessageFactory.getInstance().setCreator(new WumiMessageCreator(this));
    }

    /**
     * Key has the form "<system msg type number>-<wumi user source>-100" and must match
     * TalkItem.getKey() for accept to take an item.
     */
    public String getConversationKey() {
        return CommonPB.MsgType.MSGTYPE_SYSTEM.getNumber() + "-" +
                LoginManager.UserSource.USERSOURCE_WUMI.getValue() + "-" + systemId;
    }


    // Always keep the assistant conversation item, even when it has no messages
    @Override
    public void clearItems() {
        // Placeholder is added after the base clear so the list is never left empty.
        super.clearItems();
        TalkItem item = new TalkItem();
        item.otherUserSource = LoginManager.UserSource.USERSOURCE_WUMI.getValue();
        item.otherUserId = systemId;
        item.msgType = CommonPB.MsgType.MSGTYPE_SYSTEM;
        item.otherUserName = systemName;
        talkItems.add(item);
    }

    @Override
    public boolean accept(TalkItem talkItem) {
        boolean changed = false;

        if (talkItem.getKey().equals(getConversationKey())) {
            talkItem.otherUserName = systemName;
            // Replaces the previous item, keeping exactly one entry.
            talkItems.clear();
            talkItems.add(talkItem);
            changed = true;
        }
        // Items with any other key are ignored and reported as unchanged.
        return changed;
    }

    @Override
    public void onStatus(String otherUserId, int otherUserSource) {
        // Unread count is zeroed only when the status is for the single item's user id and source.
        if (!talkItems.isEmpty()) {
            TalkItem item = talkItems.get(0);
            if(item.otherUserId.equals(otherUserId) && item.otherUserSource == otherUserSource){
                item.unreadCount = 0;
            }
        }
    }
}
