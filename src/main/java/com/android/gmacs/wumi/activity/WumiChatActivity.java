package com.android.gmacs.wumi.activity;

import android.view.View;

import com.android.gmacs.activity.GmacsChatActivity;
import com.android.gmacs.adapter.ChatAdapter;
import com.android.gmacs.message.MessageContent;
import com.android.gmacs.wumi.adapter.WumiChatAdapter;
import com.android.gmacs.wumi.assist.holder.WumiViewHolderFactory;
import com.obroria.core.util.Logger;

/**
 * The app's chat: the assistant's house and notice cards show in the list, and a tap on a card
 * reaches onCardClick. Subclasses colour the title (initTheme) and set their listeners
 * (initListeners) once the adapter exists.
 */
public class WumiChatActivity extends GmacsChatActivity {
    protected View titleLayout;

    @Override
    protected void initViews() {
        super.initViews();
        // Set before initTheme so that a subclass's initTheme can use it.
        titleLayout = titleBar;
        initTheme();
    }

    @Override
    protected void initData() {
        super.initData();
        // Runs after super.initData, once the adapter exists.
        initListeners();
    }

    @Override
    protected void setChatAdapter(ChatAdapter adapter) {
        // The cards need row types of their own, which the base adapter does not give.
        adapter = new WumiChatAdapter(this, talk);
        adapter.setViewFactory(new WumiViewHolderFactory());
        super.setChatAdapter(adapter);
    }

    protected void initTheme() {
    }

    protected void initListeners() {
    }

    /**
     * The card holders report a tap as (content type, content, url, null).
     */
    @Override
    public void onResult(String type, MessageContent content, String url, String uid) {
        // Every result goes to onCardClick, which subclasses override.
        onCardClick(type, content, url, uid);
    }

    public void onCardClick(String type, MessageContent content, String target, String uid) {
        // The base class only logs the tap.
        Logger.debug(tag, "onCardClick " + type + " " + target);
    }
}
