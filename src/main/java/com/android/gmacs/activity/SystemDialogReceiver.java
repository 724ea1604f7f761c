package com.android.gmacs.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The system closes its dialogs when the user leaves with the home or recent-apps key: the chat
 * then stops the voice it plays and folds its panels.
 */
class SystemDialogReceiver extends BroadcastReceiver {
    final GmacsChatActivity activity;

    SystemDialogReceiver(GmacsChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only a voice that is playing is stopped, but the panels are folded in every case, so the
        // chat comes back collapsed.
        if (activity.audioPlayer.isPlaying()) {
            activity.audioPlayer.stop();
        }
        activity.sendMsgLayout.hidePanels();
    }
}
