package com.obroria.android.business.model;

import com.obroria.android.model.RentItem;
import com.obroria.android.model.SearchParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder for the home list search event types; only params and items start non-null.
 */
public class ListSearchEvents {
	
	public static class ListSearchRequest{
		public String cityName;
		/**
		 * Created eagerly, so a new ListSearchRequest never has null params.
		 */
		public SearchParams params = new SearchParams();
		/**
		 * ListSearchResult and ListSearchFailed carry listKey too, so a reply can be tied to the
		 * list that asked for it.
		 */
		public String listKey;
	}
	
	public static class ListSearchFailed{
		public String listKey;
		public String message;
	}
	
	public static class ListSearchResult{
		public ArrayList<RentItem> items = new ArrayList<RentItem>();
		public List<RentItem> recommended;
		public String listKey;
		public int page;
		public int count;
	}
}
