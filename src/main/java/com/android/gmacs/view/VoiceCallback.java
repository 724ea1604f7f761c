/*
 * Receives a finished recording and passes its file path and duration to a VoiceSendRunnable
 * posted through the send layout.
 */
package com.android.gmacs.view;

import com.android.gmacs.audio.VoiceRecorder;

class VoiceCallback implements VoiceRecorder.RecordListener {
    final SendMsgLayout sendMsgLayout;

    VoiceCallback(SendMsgLayout sendMsgLayout) {
        this.sendMsgLayout = sendMsgLayout;
    }

    @Override
    public void onRecorded(final String path, final int duration) {

        sendMsgLayout.post(new VoiceSendRunnable(this, path, duration));
    }

    @Override
    public void onFailed() {

    }
}
