/*
 * Receives connection state broadcasts for a conversation list and passes the new status on, so
 * its disconnected banner can be shown or hidden.
 */
package com.android.gmacs.conversation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.gmacs.account.Actions;
import com.dalsarix.gmacs.proto.CommonPB;

class ConnectionReceiver extends BroadcastReceiver {
    final ConversationListFragment fragment;

    ConnectionReceiver(ConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The container exists only when the fragment shows the disconnected header; otherwise
        // there is nothing to update.
        if (fragment.disconnectedHeaderContainer == null) {
            return;
        }
        final String action = intent.getAction();
        if (Actions.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            // A missing extra is read as disconnected, which shows the banner.
            final int connectionStatus = intent.getIntExtra("connectionStatus",
                    CommonPB.ConnectionStatus.STATUS_DISCONNECTED.getNumber());
            fragment.updateConnectionStatus(connectionStatus);
        }
    }
}
