package com.obroria.android.business.model;

/**
 * Holder for auth event types; the empty classes are signals with no payload.
 */
public class AuthModels {

	public static class PhoneLoginRequest{
		public String phone;
		public String code;
		public String password;
		public String inviteCode;
	}

	public static class PhoneLoginFailed{
		public String phone;
		public String password;
	}

	public static class PhoneLoginDone{
		public String openid;
		public String nickname;
		public String avatar;
	}

	public static class AuthCodeFailed{
		public String state;
		public String message;
	}

	public static class WechatLoginResult{
		public String state;
		public String userId;
		public String token;
		public String openid;
		public String refreshToken;
	}

	public static class WechatLoginFailed{
		public String accessToken;
		public String openid;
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
