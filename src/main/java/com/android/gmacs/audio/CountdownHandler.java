/*
 * Updates a recording dialog on each countdown tick. In the last nine seconds it swaps the
 * microphone and failure views for the remaining-seconds number and stops the microphone
 * animation.
 */
package com.android.gmacs.audio;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CountdownHandler extends Handler {
    final VoiceRecorder.RecordDialog dialog;
    CountdownHandler(VoiceRecorder.RecordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Ticks above 9, and the tick at 0, leave the dialog untouched.
        if(dialog.voiceRecorder.remainingSeconds>=1&&dialog.voiceRecorder.remainingSeconds<=9){
            dialog.countdownText.setVisibility(View.VISIBLE);
            dialog.countdownText.setText(dialog.voiceRecorder.remainingSeconds+"");
            dialog.micImage.setVisibility(View.GONE);
            dialog.failedView.setVisibility(View.GONE);
            if(null != dialog.micAnimation&&dialog.micAnimation.isRunning()){
                dialog.micAnimation.stop();
            }
        }
    }
}
