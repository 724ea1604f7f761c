package com.obroria.android.business.model;

import com.obroria.android.model.PlaceSuggestion;

import java.util.List;

/**
 * Holder for the address suggestion event classes; each nested class is an event type.
 */
public class AddressSuggestEvents {

	public static class SuggestionsLoaded{
		/**
		 * Filled by SuggestionCallback in the reply's order. The list can be empty but is not null
		 * when that callback posts it.
		 */
		public List<PlaceSuggestion> items;
	}
	
	public static class SuggestionsFailed{}
	
	public static class SuggestionRequest{
		public String address;
	}
}
