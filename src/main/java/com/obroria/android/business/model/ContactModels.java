/*
 * Groups the geocode result and failure events and the user-page request, which carries only a
 * user id.
 */
package com.obroria.android.business.model;

import com.obroria.android.model.GeocodedPlace;

public class ContactModels {
	
	public static class GeocodeFailed{ }
	
	public static class UserPageRequest{
		public String userId;
	}
	
	public static class GeocodeResult{
		public GeocodedPlace place;
	}
}
