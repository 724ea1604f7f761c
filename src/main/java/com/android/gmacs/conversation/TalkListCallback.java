/*
 * Receives results for the conversation list's talk actions and, when the first argument is a
 * list, replaces the fragment's talks with it and refreshes the adapter. Whenever any argument is
 * present it then tells the fragment whether the list is empty, passing the items of the talk
 * handler's listener if one exists.
 */
package com.android.gmacs.conversation;

import android.content.Intent;

import com.android.gmacs.account.GmacsManager;
import com.android.gmacs.account.SessionBase;
import com.android.gmacs.event.IntentCallback;
import com.android.gmacs.message.TalkItem;
import com.obroria.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

class TalkListCallback implements IntentCallback {
    final ConversationListFragment fragment;

    TalkListCallback(ConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onIntent(Intent intent, Object... args) {
        String action = intent.getAction();

        Logger.debug(fragment.logTag, "mActionCallback action:" + action);

        if (args != null && args.length > 0) {

            // Talks are copied into the existing list rather than swapping it out, since the
            // adapter was built with this same list object.
            if (args[0] instanceof List<?>) {
                fragment.talks.clear();
                fragment.talks.addAll((ArrayList<TalkItem>) args[0]);

                // adapter is null until loadData creates it.
                if (fragment.adapter != null) {
                    fragment.adapter.notifyDataSetChanged();
                }
                Logger.debug(fragment.logTag, "talks.size=" + fragment.talks.size());
            }

            SessionBase session =  GmacsManager.getInstance().getTalkHandler().getTalkListener();
            // isEmpty is based on the talks held so far, so a result whose first argument is not a
            // list still reports the current count.
            boolean isEmpty = fragment.talks.size() == 0;
            if (session != null) {
                fragment.updateList(session.getItems(), isEmpty);
            } else {
                fragment.updateList(null, isEmpty);
            }
        } else if (args != null && args.length > 0 && args[0] instanceof String) {
            String string = (String) args[0];
            Logger.debug(fragment.logTag, "mActionCallback action:" + action + " msg:" + string);
        }
    }
}
