package com.obroria.android.business.model;

import com.obroria.android.model.UserProfile;

/**
 * Holder for booking event types.
 */
public class BookingModels {
	
	public static class GeocodeRequest{
		public String name;
		public String avatar;
		public String phone;
		public String wechat;
	}
	
	public static class UserPageLoaded{
		public UserProfile order;
	}
	
	public static class UserPageFailed{ }
}
