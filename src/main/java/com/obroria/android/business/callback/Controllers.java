/*
 * Creates the listed singletons eagerly, in the order shown, by calling each getInstance once; the
 * returned instances are not kept here.
 */
package com.obroria.android.business.callback;

public class Controllers {

	public static void registerAll(){

		ConfigManager.getInstance();
		ProfileController.getInstance();
		LocationPoster.getInstance();
		AddressController.getInstance();
		HouseEventHandler.getInstance();
		HouseService.getInstance();
		UserController.getInstance();
		RentEventHandler.getInstance();
		GreetSubscriber.getInstance();
		ProfileFetcher.getInstance();
		RentManager.getInstance();
	}
}
