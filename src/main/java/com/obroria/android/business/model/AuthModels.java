/*
 * Groups the login event types as nested classes: requests carry the phone, code or WeChat values
 * to send, and results carry returned values, all as strings.
 */
package com.obroria.android.business.model;

public class AuthModels {

	public static class PhoneLoginRequest{
		public String phone;
		public String code;
		public String openid;
		public String refreshToken;
	}

	public static class PhoneLoginFailed{
		public String code;
		public String message;
	}

	public static class PhoneLoginDone{
		public String state;
		public String userId;
		public String token;
	}

	/**
	 * Unlike PhoneLoginFailed, the failure code sits in a field named state.
	 */
	public static class AuthCodeFailed{
		public String state;
		public String message;
	}

	public static class WechatLoginResult{
		public String userId;
		public String token;
		/**
		 * isRegist is a String, not a boolean.
		 */
		public String isRegist;
		public String openid;
		public String refreshToken;
	}

	public static class WechatLoginFailed{
		public String code;
		public String message;
	}

	public static class WechatLoginRequest{
		public String code;
	}

	public static class AuthCodeRequest{
		public String phone;
	}

	public static class Signout{

	}

	public static class AuthCodeSent{

	}

	public static class PhoneLoginStarted{

	}

	public static class LoginClosed{

	}
}
