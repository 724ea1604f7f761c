/*
 * Turns the result of the auth-code request sent by UserController into events on the default
 * EventBus. Success posts an empty AuthCodeSent and reads nothing from the response; failure posts
 * AuthCodeFailed with the callback's code and message.
 */
package com.obroria.android.business.callback;

import de.greenrobot.event.EventBus;

import com.obroria.android.business.model.AuthModels;
import com.obroria.android.common.net.ResponseCallback;
import com.obroria.core.request.DownloadResult;
import com.obroria.core.request.HttpRequest;

import org.json.JSONObject;

class AuthCodeCallback implements ResponseCallback {

	final UserController owner;
	AuthCodeCallback(UserController owner){
		this.owner = owner;
	}

	@Override
	public void onProgress(boolean abort, long downloaded, long max) {

	}

	@Override
	public void onSuccess(HttpRequest request, DownloadResult downloadResult, JSONObject response) {
		AuthModels.AuthCodeSent event = new AuthModels.AuthCodeSent();
		EventBus.getDefault().post(event);

	}

	@Override
	public void onFailure(HttpRequest request, DownloadResult downloadResult, String code, String message) {
		AuthModels.AuthCodeFailed event = new AuthModels.AuthCodeFailed();
		// The failure code goes into the event's state field, since AuthCodeFailed has no code
		// field.
		event.state = code;
		event.message = message;
		EventBus.getDefault().post(event);

	}
}
