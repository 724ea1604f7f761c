package com.obroria.android.business.model;

import com.obroria.android.model.HouseInfo;

/**
 * Holder for contact event types.
 */
public class ContactModels {
	
	public static class Idle{ }
	
	public static class Receipt{
		public String number;
	}
	
	public static class Agent{
		public HouseInfo contact;
	}
}
