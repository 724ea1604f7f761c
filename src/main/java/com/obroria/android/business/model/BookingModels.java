/*
 * Groups a geocode request, with coordinates and name as strings, and the user-page loaded and
 * failed events.
 */
package com.obroria.android.business.model;

import com.obroria.android.model.UserPage;

public class BookingModels {
	
	public static class GeocodeRequest{
		public String lng;
		public String name;
		public String lat;
		public String xiaoquId;
	}
	
	public static class UserPageLoaded{
		public UserPage page;
	}
	
	public static class UserPageFailed{ }
}
