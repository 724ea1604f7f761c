/*
 * Runnable that stops the service unless some row in the download table is still downloading.
 */
package com.obroria.android.common.upgrade;

class StopServiceTask implements Runnable {
    final ApkInstallerService service;

    StopServiceTask(ApkInstallerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.stopIfNoActiveDownloads();
    }
}
