/*
 * Handles login-related request events by building POST calls through UserSession and queueing
 * them on RequestRunner, with LoginCallback, AuthCodeCallback and WechatLoginCallback posting the
 * results. Login state is read from UserSession's shared token, which LoginCallback sets.
 */
package com.obroria.android.business.callback;

import android.text.TextUtils;

import com.obroria.android.WuMiApplication;
import com.obroria.android.business.model.AuthModels;
import com.obroria.android.common.config.ApiUrls;
import com.obroria.android.common.net.UserSession;
import com.obroria.core.request.RequestRunner;

public class UserController extends BusSubscriber {

	private static UserController instance;

	public static UserController getInstance(){
		if(instance == null){
			instance = new UserController();
		}
		return instance;
	}

	private UserController(){

	}

	/**
	 * True for any non-empty token, so the check does not ask the server whether the token is
	 * still valid.
	 */
	public static boolean isLoggedIn() {
	    return !TextUtils.isEmpty(UserSession.token);
    }

	public void onEventBackgroundThread(AuthModels.PhoneLoginRequest event){
		UserSession s = new UserSession();
		// Phone login posts to the WeChat register endpoint, sending the phone and code together
		// with the openid and refresh token from the event.
		s.setUrl(ApiUrls.wechatRegisterUrl);
		// The "type" parameter is sent only when WeChat login is off.
		if(WuMiApplication.wxLoginOff){
			s.addParam("type", "authcode");
		}
		s.addParam("phone", event.phone);
		s.addParam("authcode", event.code);
		s.addParam("openid", event.openid);
		s.addParam("refresh_token", event.refreshToken);
		s.setMethod("POST");
		s.setCallback(new LoginCallback(this));
		RequestRunner.getInstance().enqueue(s);
	}

	public void onEventBackgroundThread(AuthModels.AuthCodeRequest event){
		UserSession s = new UserSession();
		s.setUrl(ApiUrls.authCodeUrl);
		// Only the phone number is sent; AuthCodeCallback posts AuthCodeSent or AuthCodeFailed.
		s.addParam("phone", event.phone);
		s.setMethod("POST");
		s.setCallback(new AuthCodeCallback(this));
		RequestRunner.getInstance().enqueue(s);
	}

	/**
	 * Exchanges an auth code for a login; the result goes to WechatLoginCallback.
	 */
	public void onEventBackgroundThread(AuthModels.WechatLoginRequest event){
		UserSession s = new UserSession();
		s.setUrl(ApiUrls.wechatLoginUrl);
		s.addParam("code", event.code);
		s.setMethod("POST");
		s.setCallback(new WechatLoginCallback(this));
		RequestRunner.getInstance().enqueue(s);
	}
	
	public void onEventBackgroundThread(AuthModels.Signout event){

	}


}
