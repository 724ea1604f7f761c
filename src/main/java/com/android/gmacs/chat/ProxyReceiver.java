package com.android.gmacs.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On a system proxy change, queues the action that hands the new proxy to the native client.
 */
class ProxyReceiver extends BroadcastReceiver {
    final ProxyHandler handler;

    ProxyReceiver(ProxyHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Nothing is read from the broadcast; a new intent carrying actionSetProxy is queued in
        // its place.
        handler.dispatcher.dispatchAction(new Intent(ProxyHandler.actionSetProxy));
    }
}
