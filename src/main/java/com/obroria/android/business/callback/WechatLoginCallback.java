/*
 * Turns the WeChat login reply into an event on the default EventBus: a WechatLoginResult on
 * success, a WechatLoginFailed on failure. When is_regist is "0", the user id and token also go
 * into UserSession's static fields before posting, so subscribers can read the session at once.
 * Otherwise the event carries the openid and refresh token.
 */
package com.obroria.android.business.callback;

import de.greenrobot.event.EventBus;

import com.obroria.android.business.model.AuthModels;
import com.obroria.android.common.net.ResponseCallback;
import com.obroria.android.common.net.UserSession;
import com.obroria.core.request.DownloadResult;
import com.obroria.core.request.HttpRequest;

import org.json.JSONObject;

class WechatLoginCallback implements ResponseCallback {

	final UserController owner;
	WechatLoginCallback(UserController owner){
		this.owner = owner;
	}

	@Override
	public void onProgress(boolean abort, long downloaded, long max) {

	}

	@Override
	public void onSuccess(HttpRequest request, DownloadResult downloadResult, JSONObject response) {
		try {
			AuthModels.WechatLoginResult info = new AuthModels.WechatLoginResult();
			info.isRegist = response.getString("is_regist");
			if("0".equals(info.isRegist)){
				info.userId = response.getString("user_id");
				info.token = response.getString("token");
				
				UserSession.token = info.token;
				UserSession.userId = info.userId;
			}else{
				info.openid = response.getString("openid");
				info.refreshToken = response.getString("refresh_token");
			}
			// Reached only after every getString succeeded. A missing key throws JSONException
			// into the catch below, so no event of either kind is posted for such a reply.
			EventBus.getDefault().post(info);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(HttpRequest request, DownloadResult downloadResult, String code, String message) {
		// On failure the event carries the error code and the message.
		AuthModels.WechatLoginFailed event = new AuthModels.WechatLoginFailed();
		event.code = code;
		event.message = message;
		EventBus.getDefault().post(event);
	}
}
