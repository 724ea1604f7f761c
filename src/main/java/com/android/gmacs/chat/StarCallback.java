/*
 * Reports the result of an asynchronous star call from ContactsHandler.star. Observers get the
 * intent with true when the error code is 0 and the bare intent otherwise. The result string and
 * operateType are not forwarded, and no shared list is touched.
 */
package com.android.gmacs.chat;

import android.content.Intent;

import com.obroria.core.util.Logger;
import com.dalsarix.gmacs.Contacts;
import com.dalsarix.gmacs.proto.CommonPB;

class StarCallback implements Contacts.StarCb {

    final ContactsHandler handler;
    final Intent intent;

    StarCallback(ContactsHandler handler, Intent intent) {
        this.handler = handler;
        this.intent = intent;
    }

    @Override
    public void done(CommonPB.NativeError error, String result, int operateType) {
        // A null error keeps -1 and so counts as failure.
        int errorCode = -1;
        if (error != null) {
            errorCode = error.getErrorCode();
            String errorMessage = error.getErrorMessage();
            Logger.debug(handler.tag, "star.ActionCb.errorCode=" + errorCode + ",star.ActionCb.errorMessage="
                    + errorMessage);
        } else {
            Logger.debug(handler.tag, "star.ActionCb error");
        }
        if (errorCode != 0) {
            handler.dispatch(intent);
        } else {
            handler.dispatch(intent, true);
        }
    }
}
