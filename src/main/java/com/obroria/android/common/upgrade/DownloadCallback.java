/*
 * Receives progress and completion events for one APK request and keeps the ApkInfo row and the
 * notification in step with it. The first progress report marks the row as downloading, and every
 * report is forwarded to the service's handler as a DownloadProgress. On completion, the file is
 * finished and installed, or else the row is kept as paused or removed. The notification is then
 * cancelled, and the service stops if nothing else is downloading.
 */
package com.obroria.android.common.upgrade;

import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.obroria.core.request.DownloadListener;
import com.obroria.core.request.DownloadResult;
import com.obroria.core.request.HttpRequest;
import com.obroria.core.util.FileUtils;

import java.io.File;

class DownloadCallback implements DownloadListener {
    final long baseOffset;
    final boolean resumable;
    final ApkDatabase.ApkInfo apkInfo;
    final File apkFile;
    final int notificationId;
    final NotificationCompat.Builder builder;
    final ApkInstallerService service;

    /**
     * Ensures the row update in onProgress happens once per request rather than on every report.
     */
    private boolean initialized;

    DownloadCallback(ApkInstallerService service, long baseOffset, ApkDatabase.ApkInfo apkInfo, boolean resumable, File apkFile, int notificationId, NotificationCompat.Builder builder) {
        this.service = service;
        this.baseOffset = baseOffset;
        this.apkInfo = apkInfo;
        this.resumable = resumable;
        this.apkFile = apkFile;
        this.notificationId = notificationId;
        this.builder = builder;
    }

    @Override
    public void onProgress(boolean expectMore, long currentBytes, long fileSize) {
        // The counts passed in cover only this request, so the bytes saved before a resume are
        // added to both.
        long downloadedBytes = baseOffset + currentBytes;
        long totalBytes = baseOffset + fileSize;
        if (!initialized) {
            apkInfo.state = ApkDatabase.ApkInfo.STATE_DOWNLOADING;
            apkInfo.totalBytes = downloadedBytes;
            // A resumed download keeps its original filePath, because the .partial file is only
            // temporary.
            if (!resumable) apkInfo.filePath = apkFile.getAbsolutePath();
            ApkDatabase.getInstance().update(apkInfo);
            initialized = true;
        }
        ApkInstallerService.DownloadProgress progress = service.new DownloadProgress();
        progress.notificationId = notificationId;
        progress.notification = builder;
        progress.downloadedBytes = downloadedBytes;
        progress.totalBytes = totalBytes;
        service.handler.sendMessage(service.handler.obtainMessage(ProgressHandler.MSG_PROGRESS, progress));
    }

    @Override
    public void onComplete(HttpRequest request, DownloadResult result) {
        File file;
        // Success needs a non-empty file on disk as well as a successful result.
        if (result.isSuccess() && apkFile.exists() && apkFile.length() > 0) {
            if (resumable) {
                file = new File(apkInfo.filePath);
                FileUtils.appendFile(apkFile, file);
                apkFile.delete();
            } else {
                file = apkFile;
            }
            ApkInstallerService.installApk(Uri.fromFile(file));
            apkInfo.state = ApkDatabase.ApkInfo.STATE_DOWNLOADED;
            ApkDatabase.getInstance().update(apkInfo);
        } else {
            //下载失败
            if (apkFile.length() > 0) {
                if (resumable) {
                    FileUtils.appendFile(apkFile, new File(apkInfo.filePath));
                    apkFile.delete();
                }
                apkInfo.state = ApkDatabase.ApkInfo.STATE_PAUSE;
                ApkDatabase.getInstance().update(apkInfo);
            } else if (TextUtils.isEmpty(apkInfo.filePath) || new File(apkInfo.filePath).length() == 0) {
                // Nothing is saved anywhere, so the file and the row are removed and the next
                // request starts over as a new record.
                apkFile.delete();
                ApkDatabase.getInstance().execSql("DELETE FROM ApkInfo WHERE ApkUrl='" + ApkDatabase.escapeSql(apkInfo.apkUrl) + "'");
            }

            service.handler.sendMessage(service.handler.obtainMessage(ProgressHandler.MSG_TOAST, 0, 0, apkInfo.appName + "下载失败"));
        }

        service.notificationManager.cancel(notificationId);
        // Runs after the row update above, so this download no longer counts as active.
        service.stopIfNoActiveDownloads();
    }
}
