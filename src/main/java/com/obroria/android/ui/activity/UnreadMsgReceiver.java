package com.obroria.android.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Shows the messages tab's unread mark while the unread count TalkHandler broadcasts is above 0.
 */
class UnreadMsgReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // MainActivity.unreadMsgMark must be set before a broadcast arrives. A missing extra
        // counts as 0 and hides the mark.
        MainActivity.unreadMsgMark.setVisibility(intent.getIntExtra("unreadMsgCount", 0) > 0 ? View.VISIBLE : View.GONE);
    }
}
