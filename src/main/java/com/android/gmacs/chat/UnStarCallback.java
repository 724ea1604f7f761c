/*
 * Reports the result of an asynchronous unstar call from ContactsHandler.unStar. Observers receive
 * the intent with true when the error code is 0, otherwise the intent with no data. The result
 * string and userSource are not passed on.
 */
package com.android.gmacs.chat;

import android.content.Intent;

import com.obroria.core.util.Logger;
import com.dalsarix.gmacs.Contacts;
import com.dalsarix.gmacs.proto.CommonPB;

class UnStarCallback implements Contacts.UnStarCb {

    final ContactsHandler handler;
    final Intent intent;

    UnStarCallback(ContactsHandler handler, Intent intent) {
        this.handler = handler;
        this.intent = intent;
    }

    @Override
    public void done(CommonPB.NativeError error, String result, int userSource) {
        // -1 remains when error is null, which sends that case down the failure branch.
        int errorCode = -1;
        if (error != null) {
            errorCode = error.getErrorCode();
            String errorMessage = error.getErrorMessage();
            Logger.debug(handler.tag, "unstar.ActionCb.errorCode=" + errorCode + ",unstar.ActionCb.errorMessage="
                    + errorMessage);
        } else {
            Logger.debug(handler.tag, "unstar.ActionCb error");
        }
        if (errorCode != 0) {
            handler.dispatch(intent);
        } else {
            handler.dispatch(intent, true);
        }
    }
}
