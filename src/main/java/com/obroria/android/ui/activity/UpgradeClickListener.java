/*
 * When clicked, starts ApkInstallerService with the download action, the apk url from the given
 * UpgradeInfo and the app's name. Unlike UpgradeAndExitClickListener, it leaves MainActivity open.
 */
package com.obroria.android.ui.activity;

import android.content.Intent;
import android.view.View;

import com.obroria.R;
import com.obroria.android.common.upgrade.ApkInstallerService;
import com.obroria.android.model.UpgradeInfo;

import java.util.HashMap;

class UpgradeClickListener implements View.OnClickListener {
    final MainActivity activity;
    final UpgradeInfo apkInfo;

    UpgradeClickListener(MainActivity activity, UpgradeInfo apkInfo) {
        this.activity = activity;
        this.apkInfo = apkInfo;
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> map = new HashMap<String, String>();
        Intent intent = new Intent(activity, ApkInstallerService.class);
        // The action and the extra keys are plain strings repeated from the exit variant, so both
        // listeners must change together to keep matching the service.
        intent.setAction("com.oblalor.android.ApkInstallerService.action.DOWNLOAD_APK");
        intent.putExtra("extra_apk_url", apkInfo.getApkUrl());
        intent.putExtra("extra_app_name", activity.getString(R.string.app_name));
        activity.startService(intent);
    }
}
