package com.obroria.android.business.callback;

import com.obroria.android.business.model.AddressSuggestEvents;
import com.obroria.android.common.config.ApiUrls;
import com.obroria.android.common.net.UserSession;
import com.obroria.core.request.RequestRunner;

public class AddressController extends BusSubscriber {
	
	/**
	 * Lazily created singleton; the null check is not synchronized.
	 */
	private static AddressController instance;

	private AddressController(){

	}
	
	public static AddressController getInstance(){
		if(instance == null){
			instance = new AddressController();
		}
		return instance;
	}

	/**
	 * Runs on a background thread and posts the address to the suggestion endpoint; the result
	 * arrives through SuggestionCallback.
	 */
	public void onEventBackgroundThread(AddressSuggestEvents.SuggestionRequest event){
		UserSession s = new UserSession();
		s.setUrl(ApiUrls.mapSuggestionUrl);
		s.addParam("address", event.address);
		s.setMethod("POST");
		s.setCallback(new SuggestionCallback(this));
		RequestRunner.getInstance().enqueue(s);
	}
}
