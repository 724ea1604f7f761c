// Stands in for the QQ open SDK's com.tencent.tauth.Tencent (sharing only): hands the share to the
// QQ app (package com.tencent.mobileqq) by an intent carrying the share's values, as the SDK does;
// without the QQ app installed, or without a link to share, the listener gets an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONObject;

public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String ACTION_SHARE = "com.tencent.mobileqq.action.SHARE";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, "qq", listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, "qzone", listener);
    }

    private void share(Activity activity, Bundle params, String scene, IUiListener listener) {
        if (!installed(activity)) {
            listener.onError(new UiError(-6, "QQ is not installed", null));
            return;
        }
        if (TextUtils.isEmpty(params.getString("targetUrl"))) {
            listener.onError(new UiError(-5, "targetUrl is empty", null));
            return;
        }
        Intent intent = new Intent(ACTION_SHARE).setPackage(QQ_PACKAGE)
                .putExtras(params).putExtra("appId", appId).putExtra("scene", scene);
        activity.startActivity(intent);
        // Completes as soon as QQ is started, unlike the QQ SDK, which reports the result only
        // after QQ returns.
        listener.onComplete(new JSONObject());
    }

    private static boolean installed(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
