package com.obroria.android.business.model;

/**
 * Holder for the greet event types; every field, including count and page, is kept as a string.
 */
public class GreetEvents {

	public static class GreetRequest{
		public String time;
		public String type;
		public String label;
		public String keyword;
		public String source;
		public String count;
	}
	
	public static class GreetSent{
		public String title;
		public String subtitle;
		public String image;
		public String price;
		public String area;
		public String link;
	}
	
	public static class GreetFailed{
		public String city;
		public String district;
		public String keyword;
		public String priceMin;
		public String priceMax;
		public String rooms;
		public String sort;
		public String page;
	}
}
