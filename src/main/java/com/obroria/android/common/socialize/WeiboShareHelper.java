/*
 * Sends a text-plus-webpage message to Weibo through one shared static API object. register must
 * run before share: the first call creates the API and every call registers the app, as
 * SocialShare does. Each share uses a fresh instance whose public fields feed sendMessage and
 * buildWebpageObject; description is both the post text and the page description.
 */
package com.obroria.android.common.socialize;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.ProvideMessageForWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;

/**
 * 新浪分享工具类
 * 
 * 
 */
class WeiboShareHelper {
	/** 新浪的appkey */

	public static String appKey = "YOUR_WEIBO_APP_KEY";

	/**
	 * Null until register creates it; every instance shares it.
	 */
	public static IWeiboShareAPI weiboApi = null;

	/**
	 * When non-null, sendMessage reuses the transaction of the request this bundle describes
	 * instead of a timestamp.
	 */
	public static Bundle requestBundle;

	private Activity activity;

	public String title;
	public String description;
	public Bitmap thumbnail;
	public String webpageUrl;

	public WeiboShareHelper(Activity activity) {
		this.activity = activity;
	}

	public static void register(Context context) {
		if (weiboApi == null) {
			weiboApi = WeiboShareSDK.createWeiboAPI(context, appKey);
		}
		weiboApi.registerApp();
	}

	public static IWeiboShareAPI getWeiboApi() {
		return weiboApi;
	}

	public void share() {
		// If the Weibo app is not installed, the caller's URL is replaced by a fixed address with
		// the current time appended; SocialShare only calls share after the installed check
		// passes.
		if (!weiboApi.isWeiboAppInstalled()) {
			webpageUrl = "http://sina.com?eet"
					+ System.currentTimeMillis();
		}

		sendMessage();
	}

	/**
	 * 发送文字(textObject)和网页(mediaObject)消息
	 */
	private void sendMessage() {

		WeiboMultiMessage weiboBlogMessage = new WeiboMultiMessage();
		TextObject textObject = new TextObject();
		textObject.text = description;
		weiboBlogMessage.textObject = textObject;
		weiboBlogMessage.mediaObject = buildWebpageObject();

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();

		if (requestBundle != null) {
			request.transaction = new ProvideMessageForWeiboRequest(
					requestBundle).transaction;
		} else {
			request.transaction = String.valueOf(System.currentTimeMillis());
		}
		request.multiMessage = weiboBlogMessage;
		weiboApi.sendRequest(activity, request);

	}

	/**
	 * 建立网页形式的多媒体分享对象
	 */
	private WebpageObject buildWebpageObject() {
		WebpageObject webpageObject = new WebpageObject();
		// A new GUID identifies each webpage object.
		webpageObject.identify = Utility.generateGUID();
		webpageObject.title = title;
		webpageObject.description = description;
		if (thumbnail != null) {
			webpageObject.setThumbImage(thumbnail);
		}
		webpageObject.actionUrl = webpageUrl;
		return webpageObject;
	}
}
