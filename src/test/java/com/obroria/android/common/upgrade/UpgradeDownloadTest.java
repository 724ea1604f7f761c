/*
 * Starts the APK installer service with a download intent for a package served by the test server
 * and checks the whole path. The file should land in the apk cache directory, an install activity
 * should start for it, and the download row in ApkDatabase should end in the downloaded state. The
 * download runs on its own thread, so the test polls twice rather than asserting straight away:
 * first for the install activity, then for the database state.
 */
package com.obroria.android.common.upgrade;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.obroria.android.common.config.ApiUrls;
import com.obroria.core.util.FileUtils;
import com.obroria.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URL;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The upgrade download: the package the server offers is written to a file, then installed. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeDownloadTest {

    @Test
    public void upgradeIsDownloadedToAFileAndInstalled() throws Exception {
        ApiServer server = ApiServer.start();
        ApiUrls.setBase(server.baseUrl());
        String url = server.baseUrl() + "apk/obroria-1.1.apk";
        try {
            // The expected byte count is read straight from the server first, so the cached file's
            // length can be compared with what was offered.
            int size = new URL(url).openStream().readAllBytes().length;
            Intent start = new Intent("com.oblalor.android.ApkInstallerService.action.DOWNLOAD_APK");
            start.putExtra("extra_apk_url", url);
            start.putExtra("extra_app_name", "栖居");
            // The service is created and then given one start command with flags 0 and start id 1.
            Robolectric.buildService(ApkInstallerService.class, start).create().startCommand(0, 1);
            File apk = FileUtils.getCacheFile("apk", "obroria-1.1.apk");
            Application app = RuntimeEnvironment.getApplication();
            Intent install = null;
            // Polls up to 200 times, each round sleeping 30 ms and running 50 ms of main-looper
            // time, until an activity start appears; if none does, install stays null and the next
            // line throws.
            for (int i = 0; i < 200 && install == null; i++) {
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                install = shadowOf(app).getNextStartedActivity();
            }
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals(apk.getAbsolutePath(), install.getData().getPath());
            // Equal lengths show the whole package was written to the file, not just begun.
            assertEquals(size, apk.length());
            // The installer starts just before the download thread records the finished state.
            ApkDatabase.ApkInfo info = null;
            for (int i = 0; i < 100 && (info == null || info.state != ApkDatabase.ApkInfo.STATE_DOWNLOADED); i++) {
                Thread.sleep(20);
                info = ApkDatabase.getInstance().query("SELECT * FROM ApkInfo", ApkDatabase.ApkInfo.class).get(0);
            }
            assertEquals(ApkDatabase.ApkInfo.STATE_DOWNLOADED, info.state);
            assertTrue(info.totalBytes > 0);
        } finally {
            server.stop();
        }
    }
}
