/*
 * Receives the public-account list from the asynchronous call started by
 * ContactsHandler.getPublicAccountList. On success it replaces the handler's publicAccountList
 * with UserInfoModel objects converted from the protocol list, logs both sizes, and dispatches the
 * new list. A null error or a nonzero code dispatches the intent with no data.
 */
package com.android.gmacs.chat;

import android.content.Intent;

import com.android.gmacs.model.UserInfoModel;
import com.obroria.core.util.Logger;
import com.dalsarix.gmacs.Contacts;
import com.dalsarix.gmacs.proto.CommonPB;

import java.util.List;

class PublicAccountListCallback implements Contacts.GetPublicAccountListCb {

    final ContactsHandler handler;
    final Intent intent;

    PublicAccountListCallback(ContactsHandler handler, Intent intent) {
        this.handler = handler;
        this.intent = intent;
    }

    @Override
    public void done(CommonPB.NativeError error, List<CommonPB.UserInfo> users) {
        // Stays -1 when error is null, so success needs an explicit code of 0.
        int errorCode = -1;
        if (error != null) {
            errorCode = error.getErrorCode();
            String errorMessage = error.getErrorMessage();
            Logger.debug(handler.tag, "GetPublicAccountCb.errorCode=" + errorCode + ",GetPublicAccountCb.errorMessage=" + errorMessage);
        } else {
            Logger.debug(handler.tag, "GetPublicAccountCb error");
        }
        if (errorCode != 0) {
            handler.dispatch(intent);
        } else {
            handler.publicAccountList = UserInfoModel.fromList(users);
            // Reads the size from users directly, so the success path needs a non-null list.
            Logger.debug("users.size()--", users.size() + "");
            Logger.debug("publicContactList.size()--", handler.publicAccountList.size() + "");
            handler.dispatch(intent, handler.publicAccountList);
        }
    }
}
