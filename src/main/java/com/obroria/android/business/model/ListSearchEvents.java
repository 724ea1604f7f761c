package com.obroria.android.business.model;

import com.obroria.android.model.RentItem;
import com.obroria.android.model.SearchParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder for the home list search event types; only profile and avatars start non-null.
 */
public class ListSearchEvents {
	
	public static class ListSearchRequest{
		public String token;
		/**
		 * Created eagerly, so a new ListSearchRequest never has a null profile.
		 */
		public SearchParams profile = new SearchParams();
		public String refreshToken;
	}
	
	public static class ListSearchFailed{
		public String phone;
		public String code;
	}
	
	public static class ListSearchResult{
		public ArrayList<RentItem> avatars = new ArrayList<RentItem>();
		public List<RentItem> tags;
		public String nickname;
		public int sex;
		public int userId;
	}
}
