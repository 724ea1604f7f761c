package com.obroria.android.business.model;

/**
 * Holder for auth event types; the empty classes are signals with no payload.
 */
public class AuthModels {

	public static class Registration{
		public String phone;
		public String code;
		public String password;
		public String inviteCode;
	}

	public static class Credentials{
		public String phone;
		public String password;
	}

	public static class Binding{
		public String openid;
		public String nickname;
		public String avatar;
	}

	public static class LoginResponse{
		public String state;
		public String message;
	}

	public static class RegisterInfo{
		public String state;
		public String userId;
		public String token;
		public String openid;
		public String refreshToken;
	}

	public static class TokenResponse{
		public String accessToken;
		public String openid;
	}

	public static class AuthCode{
		public String code;
	}

	public static class PhoneOnly{
		public String phone;
	}

	public static class Signout{

	}

	public static class Dismiss{

	}

	public static class Reset{

	}

	public static class Cancel{

	}
}
