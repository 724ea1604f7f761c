/*
 * Receives a public account's function configuration as a string from the asynchronous call made
 * by ContactsHandler. On success it parses the string with MenuModel.fromJson and dispatches the
 * parsed model and then the raw string. On failure, including a null error, it dispatches the
 * intent with no data.
 */
package com.android.gmacs.chat;

import android.content.Intent;

import com.android.gmacs.model.MenuModel;
import com.obroria.core.util.Logger;
import com.dalsarix.gmacs.Contacts;
import com.dalsarix.gmacs.proto.CommonPB;

class PAFunctionConfCallback implements Contacts.GetPAFunctionConfCb {

    final ContactsHandler handler;
    final Intent intent;

    PAFunctionConfCallback(ContactsHandler handler, Intent intent) {
        this.handler = handler;
        this.intent = intent;
    }

    @Override
    public void done(CommonPB.NativeError error, String paMenuConf, String talkId, int operateType) {
        // -1 stays when error is null, so that case is reported as a failure.
        int errorCode = -1;
        if (error != null) {
            errorCode = error.getErrorCode();
            String errorMessage = error.getErrorMessage();
            Logger.debug(handler.tag, "GetPAFunctionConfCb.errorCode=" + errorCode + ",GetPAFunctionConfCb.errorMessage=" + errorMessage);
        } else {
            Logger.debug(handler.tag, "GetPAFunctionConfCb error");
        }
        if (errorCode != 0) {
            handler.dispatch(intent);
        } else {
            MenuModel paFunctionMenuModel = MenuModel.fromJson(paMenuConf);
            handler.dispatch(intent, paFunctionMenuModel, paMenuConf);
        }
    }
}
