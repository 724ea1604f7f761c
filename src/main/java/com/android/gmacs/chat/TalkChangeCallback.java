/*
 * Listens for recent-talk changes and reacts by asking TalkHandler to reload recent talks with a
 * new intent of its change action, so the results go out under that action.
 */
package com.android.gmacs.chat;

import android.content.Intent;

import com.obroria.core.util.Logger;
import com.dalsarix.gmacs.RecentTalk;

class TalkChangeCallback implements RecentTalk.TalkChangeListener {

    final TalkHandler handler;

    TalkChangeCallback(TalkHandler handler) {

        this.handler = handler;
    }

    @Override
    public void done() {
        Logger.debug(handler.tag, "regTalkChangeListener RecentTalk.TalkChangeListener.done");
        handler.getRecentTalks(new Intent(TalkHandler.changeTalkAction));


    }
}
