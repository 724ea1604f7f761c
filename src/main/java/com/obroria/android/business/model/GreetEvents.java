package com.obroria.android.business.model;

/**
 * Holder for the greet event types; every field, including rentId and code, is kept as a string.
 */
public class GreetEvents {

	public static class GreetRequest{
		public String postId;
		public String toNickname;
		public String toUserId;
		public String from;
		public String toAvatar;
		public String rentId;
	}
	
	/**
	 * Carries the same fields as GreetRequest.
	 */
	public static class GreetSent{
		public String from;
		public String postId;
		public String toNickname;
		public String toAvatar;
		public String rentId;
		public String toUserId;
	}
	
	/**
	 * Repeats every request field plus message and code, so a failure can be matched to the greet
	 * it belongs to.
	 */
	public static class GreetFailed{
		public String postId;
		public String toNickname;
		public String from;
		public String toAvatar;
		public String rentId;
		public String toUserId;
		public String message;
		public String code;
	}
}
