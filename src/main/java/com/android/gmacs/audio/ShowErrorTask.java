/*
 * Switches a recording dialog into its failure state when run: it hides the countdown and
 * microphone, shows the failure view and puts the given string resource in the time text.
 */
package com.android.gmacs.audio;

import android.view.View;

class ShowErrorTask implements Runnable {
    final VoiceRecorder.RecordDialog dialog;

    final int messageRes;

    ShowErrorTask(VoiceRecorder.RecordDialog dialog, int messageRes) {
        this.dialog = dialog;
        this.messageRes = messageRes;
    }

    @Override
    public void run() {
        dialog.countdownText.setVisibility(View.GONE);
        dialog.timeText.setText(messageRes);
        dialog.micImage.setVisibility(View.GONE);
        dialog.failedView.setVisibility(View.VISIBLE);
    }
}
