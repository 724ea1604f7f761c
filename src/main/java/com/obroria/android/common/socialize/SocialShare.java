/*
 * Static entry points for sharing a web page to a WeChat chat or timeline, Weibo, QQ or Qzone.
 * Each method checks the target client, shows a long Toast if it is unavailable, and otherwise
 * stores the caller's ShareCallback in one static field before delegating to that channel's
 * helper. Results are read back later through getCallback, so only the latest share's callback is
 * kept; starting a second share replaces the first one's.
 */
package com.obroria.android.common.socialize;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * 分享
 */
public class SocialShare {

    /**
     * Written just before each share is sent and read by the channel's result handler.
     */
    private static ShareCallback callback;

    /**
     * 分享到朋友圈
     */
    public static void shareToWeixinTimeline(Activity activity, ShareCallback callback, String title, String text, Bitmap thumbnail,
                                             String url) {
        if (WeChatHelper.getInstance(activity).isInstalled()) {
            // If registerApp returns false, nothing is sent and no Toast appears.
            if (WeChatHelper.getInstance(activity).register()) {
                SocialShare.callback = callback;
                WeChatHelper.getInstance(activity).sendWebpage(title, text, thumbnail, url, true);
            }
        } else {
            Toast.makeText(activity, "您还未安装微信，请先安装", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 分享到微信会话
     */
    public static void shareToWeixinSession(Activity activity, ShareCallback callback, String title, String text, Bitmap thumbnail,
                                            String url) {
        if (WeChatHelper.getInstance(activity).isInstalled()) {
            if (WeChatHelper.getInstance(activity).register()) {
                SocialShare.callback = callback;
                WeChatHelper.getInstance(activity).sendWebpage(title, text, thumbnail, url, false);
            }
        } else {
            Toast.makeText(activity, "您还未安装微信，请先安装", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 分享到微博
     */
    public static void shareToWeibo(Activity activity, ShareCallback callback, String title, String text, Bitmap thumbnail, String url) {
        // Must run before getWeiboApi, which stays null until register first creates the API
        // object.
        WeiboShareHelper.register(activity);
        if (WeiboShareHelper.getWeiboApi().isWeiboAppInstalled()) {
            SocialShare.callback = callback;
            // A fresh helper per share; its public fields must be set before share reads them.
            WeiboShareHelper sina = new WeiboShareHelper(activity);
            sina.title = title;
            sina.description = text;
            sina.thumbnail = thumbnail;
            sina.webpageUrl = url;
            sina.share();
        } else {
            Toast.makeText(activity, "您还未安装微博，请先安装", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 分享到QQ
     */
    public static void shareToQQ(Activity activity, ShareCallback callback, String title, String text, String imageUrl, String url) {
        // The only availability test here: a null instance means the Tencent object could not be
        // built, and the install Toast is shown.
        if (QQShareHelper.getInstance(activity) != null) {
            SocialShare.callback = callback;
            QQShareHelper.getInstance(activity).shareToQQ(activity, title, text, url, imageUrl);
        } else {
            Toast.makeText(activity, "您还未安装QQ，请先安装", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 分享到QQ空间
     */
    public static void shareToQzone(Activity activity, ShareCallback callback, String title, String text, ArrayList<String> imageUrl,
                                    String url) {
        if (QQShareHelper.getInstance(activity) != null) {
            SocialShare.callback = callback;
            QQShareHelper.getInstance(activity).shareToQzone(activity, title, text, url, imageUrl);
        } else {
            Toast.makeText(activity, "您还未安装QQ，请先安装", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Protected, so BaseWXEntryActivity in this package can read it to report WeChat results.
     */
    protected static ShareCallback getCallback() {
        return callback;
    }
}
