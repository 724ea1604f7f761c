/*
 * Resets the record button to its start label and unselected state, then hands the recorded path
 * and duration to the layout's listener for sending.
 */
package com.android.gmacs.view;

import com.android.gmacs.R;

class VoiceSendRunnable implements Runnable {
    final VoiceCallback callback;
    final String path;
    final int duration;

    VoiceSendRunnable(VoiceCallback voiceCallback, String path, int duration) {
        callback = voiceCallback;
        this.path = path;
        this.duration = duration;
    }

    @Override
    public void run() {
        callback.sendMsgLayout.recordVoiceButton.setText(callback.sendMsgLayout.getContext().getString(R.string.record_start));
        callback.sendMsgLayout.recordVoiceButton.setSelected(false);
        callback.sendMsgLayout.sendMsgListener.sendVoiceMsg(path, duration);
    }
}
