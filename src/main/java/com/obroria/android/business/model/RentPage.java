package com.obroria.android.business.model;

import com.obroria.android.model.CityInfo;

import java.util.List;

/**
 * Holder for the event classes used by the rent page; each nested class is an event type.
 */
public class RentPage {

	public static class ItemList{
		public List<CityInfo> items;
	}
	
	public static class EmptyItem{}
	
	public static class AddressItem{
		public String address;
	}
}
