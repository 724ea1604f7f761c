/*
 * Shows a toast holding the exception message of a failed recording; VoiceRecorder posts it to the
 * dialog's handler.
 */
package com.android.gmacs.audio;

import com.android.gmacs.util.ToastUtils;

class RecordErrorTask implements Runnable {

    final VoiceRecorder owner;

    final Throwable error;

    RecordErrorTask(VoiceRecorder owner, Throwable error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        ToastUtils.showToast("录制失败 ,失败信息=" + error.getMessage());
    }
}
