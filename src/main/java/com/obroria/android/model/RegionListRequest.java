package com.obroria.android.model;

/**
 * Asks for the region list of the city cityId; the nested Failed type has no members.
 */
public class RegionListRequest {
	/**
	 * This is a string id, like the CityOption.id that getCityCode returns. It starts as null.
	 */
	public String cityId;

	public static class Failed {
	}
}
