/*
 * Receives the client's login result and counts it as a success only when an error object is
 * present and its code is 0; a null error is a failure. The outcome sets the user's login flag. On
 * success the stored connection status becomes connected; on failure it stays as login left it.
 * The original error is then passed on to the caller's callback, if there is one.
 */
package com.android.gmacs.account;

import com.android.gmacs.util.Prefs.PrefKeys;
import com.dalsarix.gmacs.Client;
import com.dalsarix.gmacs.proto.CommonPB;

class LoginResultHandler implements Client.LoginCb {
    final LoginManager loginManager;
    final Client.LoginCb callback;

    LoginResultHandler(LoginManager loginManager, Client.LoginCb callback) {
        this.loginManager = loginManager;
        this.callback = callback;
    }

    @Override
    public void done(CommonPB.NativeError error) {
        boolean success = false;
        if (error != null && error.getErrorCode() == 0) {
            success = true;
        }

        UserInfo.getInstance().setLoginFlag(success);
        if (success) {
            PrefKeys.put("connectionStatus", CommonPB.ConnectionStatus.STATUS_CONNECTED.getNumber());
        }
        if (callback != null) {
            callback.done(error);
        }
    }
}
