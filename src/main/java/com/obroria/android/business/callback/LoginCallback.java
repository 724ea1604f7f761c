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
			// getString throws when a key is missing; the token is then left unchanged and nothing
			// is posted.
			binding.openid = response.getString("state");
			binding.nickname = response.getString("user_id");
			binding.avatar = response.getString("token");

			// The token is stored globally before the event is posted, so subscribers already see
			// the logged-in state.
			UserSession.token = binding.avatar;
			UserSession.userId = binding.nickname;

			EventBus.getDefault().post(binding);
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	@Override
	public void onFailure(HttpRequest request, DownloadResult downloadResult, String param1, String param2) {
		// On failure the error code goes in phone and the message in password.
		AuthModels.PhoneLoginFailed credentials = new AuthModels.PhoneLoginFailed();
		credentials.password = param2;
		credentials.phone = param1;
		EventBus.getDefault().post(credentials);
	}
}
