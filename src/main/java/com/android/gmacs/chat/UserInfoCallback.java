/*
 * Delivers one user's contact info from the asynchronous lookup in ContactsHandler.getUserInfo. On
 * success it converts the protocol object with ContactItem.fromProto, stores it in the handler's
 * userInfo field and dispatches it. On failure it dispatches the intent with no data.
 */
package com.android.gmacs.chat;

import android.content.Intent;

import com.android.gmacs.model.ContactItem;
import com.obroria.core.util.Logger;
import com.dalsarix.gmacs.Contacts;
import com.dalsarix.gmacs.proto.CommonPB;

class UserInfoCallback implements Contacts.GetUserInfoCb {

    final ContactsHandler handler;
    final Intent intent;

    UserInfoCallback(ContactsHandler handler, Intent intent) {
        this.handler = handler;
        this.intent = intent;
    }

    @Override
    public void done(CommonPB.NativeError error, CommonPB.ContactInfo result, String uid, int source) {
        int errorCode = -1;
        if (error != null) {
            errorCode = error.getErrorCode();
            String errorMessage = error.getErrorMessage();
            Logger.debug(handler.tag, "getuserinfo.ActionCb.errorCode=" + errorCode + ",getuserinfo.ActionCb.errorMessage="
                    + errorMessage);
        } else {
            Logger.debug(handler.tag, "getuserinfo.ActionCb error");
        }
        // A zero code with a null result still counts as failure, so userInfo keeps its previous
        // value unless real data arrives.
        if (errorCode != 0 || result == null) {
            handler.dispatch(intent);
        } else {
            handler.userInfo = ContactItem.fromProto(result);
            handler.dispatch(intent, handler.userInfo);
        }
    }
}
