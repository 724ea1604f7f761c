/*
 * Handles the phone-login response: on success it stores the returned token and user id in
 * UserSession's shared fields and posts PhoneLoginDone; on failure it posts PhoneLoginFailed with
 * the code and message.
 */
package com.obroria.android.business.callback;

import de.greenrobot.event.EventBus;

import com.obroria.android.business.model.AuthModels;
import com.obroria.android.common.net.ResponseCallback;
import com.obroria.android.common.net.UserSession;
import com.obroria.core.request.DownloadResult;
import com.obroria.core.request.HttpRequest;

import org.json.JSONObject;

class LoginCallback implements ResponseCallback {

	final UserController owner;
	LoginCallback(UserController owner){
		this.owner = owner;
	}

	@Override
	public void onProgress(boolean abort, long downloaded, long max) {

	}

	@Override
	public void onSuccess(HttpRequest request, DownloadResult downloadResult, JSONObject response) {
		try {
			AuthModels.PhoneLoginDone binding = new AuthModels.PhoneLoginDone();
			// getString throws if state, user_id or token is missing, and then nothing is posted
			// and the session keeps its old values.
			binding.state = response.getString("state");
			binding.userId = response.getString("user_id");
			binding.token = response.getString("token");

			// Set before posting, so subscribers already see UserController.isLoggedIn return true
			// for a non-empty token.
			UserSession.token = binding.token;
			UserSession.userId = binding.userId;

			EventBus.getDefault().post(binding);
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	@Override
	public void onFailure(HttpRequest request, DownloadResult downloadResult, String code, String message) {
		// On failure the event carries the error code and the message.
		AuthModels.PhoneLoginFailed credentials = new AuthModels.PhoneLoginFailed();
		credentials.message = message;
		credentials.code = code;
		EventBus.getDefault().post(credentials);
	}
}
