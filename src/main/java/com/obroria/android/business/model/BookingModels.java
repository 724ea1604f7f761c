package com.obroria.android.business.model;

import com.obroria.android.model.UserProfile;

/**
 * Holder for booking event types.
 */
public class BookingModels {
	
	public static class Card{
		public String name;
		public String avatar;
		public String phone;
		public String wechat;
	}
	
	public static class Payment{
		public UserProfile order;
	}
	
	public static class Ready{ }
}
