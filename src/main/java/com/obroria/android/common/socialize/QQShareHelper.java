/*
 * Wraps one Tencent SDK instance for sharing a link to QQ or Qzone. getInstance returns null if
 * construction threw, and SocialShare treats that as QQ being unavailable. Both share methods fill
 * a Bundle with title, summary, target URL, image and app name, then pass a listener bound to this
 * helper that receives the result.
 */
package com.obroria.android.common.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.tauth.Tencent;
import com.obroria.core.util.AppContext;

import java.util.ArrayList;

class QQShareHelper {
    private static QQShareHelper instance;

    private Tencent tencent;

    public synchronized static QQShareHelper getInstance(Context context) {
        if (instance == null) {
            // A constructor exception leaves instance null, so the next getInstance call tries to
            // build it again.
            try {
                instance = new QQShareHelper(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    private QQShareHelper(Context context) {
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
    }

    public void shareToQQ(Activity activity, String title, String desc, String url, String imageUrl) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", desc);
        params.putString("targetUrl", url);
        params.putString("imageUrl", imageUrl);
        params.putString("appName", AppContext.context.getApplicationInfo().name);
        tencent.shareToQQ(activity, params, new QQShareListener(this));
    }

    public void shareToQzone(Activity activity, String title, String desc, String url, ArrayList<String> imageUrl) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", desc);
        params.putString("targetUrl", url);
        // Qzone takes a list of image URLs, where QQ takes a single one.
        params.putStringArrayList("imageUrl", imageUrl);
        params.putString("appName", AppContext.context.getApplicationInfo().name);
        tencent.shareToQzone(activity, params, new QzoneShareListener(this));
    }
}
