/*
 * Base session holding a list of talk items. init builds a per-user cache directory, stores the
 * user id, initialises the client, queues a set-proxy action, clears old items, registers itself
 * as the talk handler's listener and passes the network status to the client.
 */
package com.android.gmacs.account;

import android.content.Intent;

import com.android.gmacs.chat.ProxyHandler;
import com.android.gmacs.message.TalkItem;
import com.android.gmacs.util.AppContext;
import com.android.gmacs.util.ChatUtil;
import com.android.gmacs.util.Prefs.PrefKeys;
import com.dalsarix.gmacs.Client;

import java.util.ArrayList;
import java.util.List;

public class SessionBase {
	protected String TAG = getClass().getSimpleName();
	protected List<TalkItem> talkItems;

	public SessionBase() {

		talkItems = new ArrayList<TalkItem>();
	}

	public void init(String userId, String token, String name) {
		// Example: user id "42" gives the app cache path followed by "/gmacs/42/".
		String cacheDir = AppContext.app.getCacheDir().getAbsolutePath() + "/gmacs/" + userId + "/";
		PrefKeys.put(PrefKeys.userIdKey, userId);
		Client.getInstance().init(cacheDir, userId, token, name);
		// Queued through dispatchAction, so the proxy is set later on the executor thread, not
		// before init returns.
		GmacsManager.getInstance().dispatchAction(new Intent(ProxyHandler.actionSetProxy));
		// 清单老的条目
		clearItems();
		GmacsManager.getInstance().getTalkHandler().setTalkListener(this);
		Client.getInstance().setNetworkStatus(ChatUtil.getNetworkStatus(AppContext.app));
	}
	
	public List<TalkItem> getItems() {
		return talkItems;
	}
	
	/**
	 * Base version accepts no item.
	 */
	public boolean accept(TalkItem talkItem) {		
		return false;
	}
	
	public void onStatus(String tuid, int status) {

	}
	
	public void clearItems() {
		talkItems.clear();
	}
}
