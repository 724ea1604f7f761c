/*
 * Dismisses a recording dialog when run; showError posts it delayed so the error hint stays
 * visible first.
 */
package com.android.gmacs.audio;

import com.obroria.core.util.Logger;

class DismissTask implements Runnable {
    final VoiceRecorder.RecordDialog dialog;
    DismissTask(VoiceRecorder.RecordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
        Logger.info(dialog.voiceRecorder.tag, "停止1s后dismiss ");
    }
}
