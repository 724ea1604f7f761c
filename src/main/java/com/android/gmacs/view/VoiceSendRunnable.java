package com.android.gmacs.view;

import com.android.gmacs.R;

class VoiceSendRunnable implements Runnable {
    final VoiceCallback outer;
    final String path;
    final int duration;

    VoiceSendRunnable(VoiceCallback voiceCallback, String path, int duration) {
        outer = voiceCallback;
        this.path = path;
        this.duration = duration;
    }

    @Override
    public void run() {
        // Resets the record button to its start label and unselected state before handing the file
        // on.
        outer.sendMsgLayout.recordVoiceButton.setText(outer.sendMsgLayout.getContext().getString(R.string.record_start));
        outer.sendMsgLayout.recordVoiceButton.setSelected(false);
        // Path and duration go to the listener as received from the recorder.
        outer.sendMsgLayout.sendMsgListener.sendVoiceMsg(path, duration);
    }
}
