/*
 * Runs on the service's thread and handles the two kinds of message DownloadCallback sends: toast
 * texts, and progress snapshots that redraw a download notification.
 */
package com.obroria.android.common.upgrade;

import android.os.Handler;
import android.os.Message;

import com.obroria.android.common.util.CityCodeUtil;

class ProgressHandler extends Handler {
    static final int MSG_PROGRESS = 1;
    static final int MSG_TOAST = 2;

    final ApkInstallerService service;

    ProgressHandler(ApkInstallerService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_TOAST:
                CityCodeUtil.showToast((String) msg.obj);
                break;

            case MSG_PROGRESS:
                ApkInstallerService.DownloadProgress progress = (ApkInstallerService.DownloadProgress) msg.obj;
                // Switches the indeterminate bar set when the download started to a determinate
                // bar of downloaded bytes out of the total.
                progress.notification.setProgress((int) progress.downloadedBytes, (int) progress.totalBytes, false);
                // Posting again with the same id replaces that download's existing notification.
                service.notificationManager.notify(progress.notificationId, progress.notification.build());
                break;

            default:
                break;
        }
    }
}
