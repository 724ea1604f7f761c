// Stands in for the Weibo SDK's WeiboShareSDK: the share API over the Weibo app (package
// com.sina.weibo). A post is handed to the app by an intent carrying the message, as the SDK does.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class WeiboShareSDK {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final String ACTION_SHARE = "com.sina.weibo.sdk.action.ACTION_WEIBO_ACTIVITY";

    public static IWeiboShareAPI createWeiboAPI(final Context context, final String appKey) {
        return new IWeiboShareAPI() {
            boolean registered;

            @Override
            public boolean registerApp() {
                registered = isWeiboAppInstalled();
                return registered;
            }

            @Override
            public boolean isWeiboAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
                if (!registered || request.multiMessage == null) {
                    return false;
                }
                Intent intent = new Intent(ACTION_SHARE).setPackage(WEIBO_PACKAGE)
                        .putExtra("_weibo_appKey", appKey)
                        .putExtra("_weibo_transaction", request.transaction);
                if (request.multiMessage.textObject != null) {
                    intent.putExtra("_weibo_message_text", request.multiMessage.textObject.text);
                }
                if (request.multiMessage.mediaObject != null) {
                    intent.putExtra("_weibo_message_media_title", request.multiMessage.mediaObject.title)
                            .putExtra("_weibo_message_media_url", request.multiMessage.mediaObject.actionUrl)
                            .putExtra("_weibo_message_media_thumb", request.multiMessage.mediaObject.thumbData);
                }
                activity.startActivity(intent);
                return true;
            }
        };
    }
}
