/*
 * When clicked, starts ApkInstallerService with the download action, the apk url from the given
 * UpgradeInfo and the app's name, then finishes MainActivity. The service is started before
 * finish(), so the download request is sent while the activity still exists.
 */
package com.obroria.android.ui.activity;

import android.content.Intent;
import android.view.View;

import com.obroria.R;
import com.obroria.android.common.upgrade.ApkInstallerService;
import com.obroria.android.model.UpgradeInfo;

import java.util.HashMap;

class UpgradeAndExitClickListener implements View.OnClickListener {
    final MainActivity activity;
    final UpgradeInfo apkInfo;

    UpgradeAndExitClickListener(MainActivity activity, UpgradeInfo apkInfo) {
        this.activity = activity;
        this.apkInfo = apkInfo;
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> map = new HashMap<String, String>();
        Intent intent = new Intent(activity, ApkInstallerService.class);
        // The action and the extra keys are plain strings, so any change here has to be made to
        // match the keys the service reads.
        intent.setAction("com.oblalor.android.ApkInstallerService.action.DOWNLOAD_APK");
        intent.putExtra("extra_apk_url", apkInfo.getApkUrl());
        intent.putExtra("extra_app_name", activity.getString(R.string.app_name));
        activity.startService(intent);
        activity.finish();
    }
}
