/*
 * Downloads and installs APK files in the background and keeps one ApkInfo row per source URL to
 * track each download across runs. A start command carrying a URL and an app name looks up or
 * creates that row. Based on the row's state, it then resumes the download, reports that it is
 * already running, installs the saved file, or starts from scratch. startDownload shows a
 * foreground notification and queues an HTTP GET; its DownloadCallback updates the row and posts
 * progress and toasts to the shared handler. The service stops itself once no row is in the
 * downloading state.
 */
package com.obroria.android.common.upgrade;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.obroria.R;
import com.obroria.android.common.util.CityCodeUtil;
import com.obroria.core.request.HttpRequest;
import com.obroria.core.request.RequestRunner;
import com.obroria.core.util.AppContext;
import com.obroria.core.util.FileUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 应用下载后台服务
 * ClassName: ApkInstallerService<br/>
 */
public class ApkInstallerService extends Service {

    // 下一个通知Id
    private static AtomicInteger notifyIdCounter = new AtomicInteger(19546);

    /**
     * ProgressHandler is built on the thread that creates the service, so notification updates and
     * toasts sent from download callbacks run there.
     */
    Handler handler = new ProgressHandler(this);

    /**
     * Set only in startDownload, but the callback and the handler both read it, so it stays null
     * until the first download begins.
     */
    NotificationManager notificationManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //将下载中的记录重置为暂停
        ApkDatabase.getInstance().execSql("UPDATE ApkInfo SET State=" + ApkDatabase.ApkInfo.STATE_PAUSE + " WHERE State=" + ApkDatabase.ApkInfo.STATE_DOWNLOADING);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if ("com.oblalor.android.ApkInstallerService.action.DOWNLOAD_APK".equals(intent.getAction())) {
                String apkUrl = intent.getStringExtra("extra_apk_url");
                String appName = intent.getStringExtra("extra_app_name");
                if (TextUtils.isEmpty(appName) || TextUtils.isEmpty(apkUrl)) {
                    // When an extra is missing, nothing starts; after three seconds the service
                    // stops unless some row is still downloading.
                    handler.postDelayed(new StopServiceTask(this), 3000);
                } else {
                    //是否在数据库中已保存下载任务
                    ApkDatabase.ApkInfo apkInfo = findApkInfoByUrl(apkUrl);
                    if (apkInfo == null) {
                        apkInfo = new ApkDatabase.ApkInfo();
                        apkInfo.appName = appName;
                        apkInfo.apkUrl = apkUrl;
                        apkInfo.state = 1;  //新建任务
                        apkInfo.createTime = System.currentTimeMillis();
                        ApkDatabase.getInstance().insert(apkInfo);
                        // The row is read back so that the in-memory record carries the stored
                        // _id, which later update calls rely on.
                        ApkDatabase.ApkInfo tmp = findApkInfoByUrl(apkUrl);
                        if (tmp != null) {
                            apkInfo._id = tmp._id;
                        }
                    }
                    // New records (state 1) and finished records whose file has been removed both
                    // fall through to the last branch and download from the start.
                    if (apkInfo.state == ApkDatabase.ApkInfo.STATE_PAUSE) {
                        startDownload(apkInfo);
                        CityCodeUtil.showToast("继续下载" + appName);
                    } else if (apkInfo.state == ApkDatabase.ApkInfo.STATE_DOWNLOADING) {
                        CityCodeUtil.showToast(appName + "已经开始下载！");
                    } else if (apkInfo.state == ApkDatabase.ApkInfo.STATE_DOWNLOADED && new File(apkInfo.filePath).exists()) {
                        installApk(Uri.fromFile(new File(apkInfo.filePath)));
                    } else {
                        startDownload(apkInfo);
                        CityCodeUtil.showToast("开始下载" + appName + "...");
                    }
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void startDownload(ApkDatabase.ApkInfo apkInfo) {
        // Each download takes its own id from the atomic counter, so concurrent downloads show
        // separate notifications.
        int notifyId = notifyIdCounter.getAndAdd(1);
        NotificationCompat.Builder builder = buildNotification("正在下载" + apkInfo.appName + "...");
        builder.setProgress(0, 0, true);
        notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notifyId, builder.build());
        // Foreground status keeps the service running while the request is queued and in progress.
        startForeground(notifyId, builder.build());

        final boolean resumable;// 是否断点续传
        final File apkFile;     // 本次下载写入的文件
        final long baseOffset;  // 断点续传起始点
        // Resuming keeps the bytes already saved at filePath and writes new ones to a .partial
        // file that the callback appends later. For example, with 4000 bytes saved the request
        // asks for bytes=4000-, and 1000 of 6000 new bytes shows as 5000 of 10000.
        if (apkInfo.state == ApkDatabase.ApkInfo.STATE_PAUSE) {
            apkFile = new File(apkInfo.filePath + ".partial");
            baseOffset = new File(apkInfo.filePath).length();
            resumable = true;
        } else {
            // A fresh download goes to the apk cache folder under the URL's last path segment; the
            // row stores this path at the first progress report.
            apkFile = FileUtils.getCacheFile("apk", getFileName(apkInfo.apkUrl));
            baseOffset = 0;
            resumable = false;
        }

        HttpRequest request = new HttpRequest();
        request.setUrl(apkInfo.apkUrl);
        request.setMethod("GET");
        request.setTag(apkFile.getAbsolutePath());
        if (resumable) {
            request.addHeader("Range", "bytes=" + new File(apkInfo.filePath).length() + "-");
        }
        request.setCallback(new DownloadCallback(this, baseOffset, apkInfo, resumable, apkFile, notifyId, builder));

        RequestRunner.getInstance().enqueue(request);
    }

    private String getFileName(String url) {
        // Takes everything after the last slash; with no slash, lastIndexOf returns -1 and the
        // whole string is returned.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * Returns true when it stopped the service because no row is in the downloading state.
     */
    final boolean stopIfNoActiveDownloads() {
        List<ApkDatabase.ApkInfo> entities = ApkDatabase.getInstance().query("SELECT * FROM ApkInfo WHERE State=" + ApkDatabase.ApkInfo.STATE_DOWNLOADING, ApkDatabase.ApkInfo.class);
        if (entities.size() == 0) {
            stopSelf();
            return true;
        } else {
            return false;
        }
    }

    class DownloadProgress {
        NotificationCompat.Builder notification;
        long downloadedBytes;
        long totalBytes;
        int notificationId;
    }

    private NotificationCompat.Builder buildNotification(String title) {
        Intent intent = new Intent();
        // Tapping the notification opens the app's launcher activity in a new task, and setOngoing
        // keeps the notification from being swiped away.
        intent.setComponent(getPackageManager().getLaunchIntentForPackage(this.getPackageName()).getComponent());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle(title)
                .setSmallIcon(R.mipmap.default_ic_download)
                .setLargeIcon(BitmapFactory.decodeResource(AppContext.context.getResources(), R.mipmap.ic_launcher))
                .setOngoing(true)
                .setContentIntent(pi);
        return builder;
    }

    /**
     * 安装应用
     */
    public static void installApk(Uri packageUri) {
        // Opens the system package installer for the given file; the application context is not an
        // activity, so the new task flag is needed.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(packageUri, "application/vnd.android.package-archive");
        AppContext.context.startActivity(intent);
    }

    private static ApkDatabase.ApkInfo findApkInfoByUrl(String url) {
        ApkDatabase.ApkInfo apkInfo;
        // Returns only the first matching row, or null when none exists.
        List<ApkDatabase.ApkInfo> entities = ApkDatabase.getInstance().query("SELECT * FROM ApkInfo WHERE ApkUrl='" + ApkDatabase.escapeSql(url) + "'", ApkDatabase.ApkInfo.class);
        if (entities.size() > 0) {
            apkInfo = entities.get(0);
        } else {
            apkInfo = null;
        }
        return apkInfo;
    }
}
