/*
 * Holds one WeChat API object created with the app id and exposes the install check, app
 * registration, intent dispatch and web page sending. SocialShare calls isInstalled and register
 * before sendWebpage; BaseWXEntryActivity calls handleIntent so responses reach its onResp.
 */
package com.obroria.android.common.socialize;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeChatHelper {

    private final static String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    private static WeChatHelper instance;

    public synchronized static WeChatHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WeChatHelper(context);
        }
        return instance;
    }

    private IWXAPI api;

    private WeChatHelper(Context context) {
        // The third argument turns on WeChat's signature check.
        api = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID, true);
    }

    public boolean isInstalled() {
        return api.isWXAppInstalled();
    }

    public boolean register() {
        return api.registerApp(WECHAT_APP_ID);
    }

    public void handleIntent(Activity activity, IWXAPIEventHandler handler) {
        api.handleIntent(activity.getIntent(), handler);
    }

    public boolean sendWebpage(String title, String description, Bitmap thumbnail, String url, boolean isTimeline) {
        WXWebpageObject webpage = new WXWebpageObject();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        if (thumbnail != null) {
            // Always scaled to 150 by 150 with filtering, whatever the source aspect ratio.
            Bitmap bmp = Bitmap.createScaledBitmap(thumbnail, 150, 150, true);
            msg.setThumbImage(bmp);
        }
        webpage.webpageUrl = url;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond timestamp makes each request's transaction id distinct, such as appdata
        // followed by the current time.
        req.transaction = "appdata" + System.currentTimeMillis();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // true sends to the timeline, false to a single chat.
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return api.sendReq(req);
    }
}
