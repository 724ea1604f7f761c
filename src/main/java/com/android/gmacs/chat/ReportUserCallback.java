/*
 * Reports the outcome of an asynchronous report-user call started by ContactsHandler.reportUser.
 * On failure, including a null error, it dispatches the intent with no data and toasts the error
 * text or a fixed fallback. On success it dispatches the service's Boolean result.
 */
package com.android.gmacs.chat;

import android.content.Intent;

import com.obroria.core.util.Logger;
import com.android.gmacs.util.ToastUtils;
import com.dalsarix.gmacs.Contacts;
import com.dalsarix.gmacs.proto.CommonPB;

class ReportUserCallback implements Contacts.ReportUserCb{

    final ContactsHandler handler;
    final Intent intent;

    ReportUserCallback(ContactsHandler handler, Intent intent) {
        this.handler = handler;
        this.intent = intent;
    }

    @Override
    public void done(CommonPB.NativeError error, Boolean result, String uid, String msgid, int operateType) {
        int errorCode = -1;
        // Toast text used when the service returns no error object.
        String errorMessage = "reportInfoAsync Failed";
        if (error != null) {
            errorCode = error.getErrorCode();
            errorMessage = error.getErrorMessage();
            Logger.debug(handler.tag, "reportInfo.ActionCb.errorCode=" + errorCode + ",reportInfo.ActionCb.errorMessage=" + errorMessage);
        } else {
            Logger.debug(handler.tag, "reportInfo.ActionCb error");
        }
        if (errorCode != 0) {
            handler.dispatch(intent);
            ToastUtils.showToast(errorMessage);
        } else {
            // The service's own Boolean is forwarded, so a successful call can still carry false.
            handler.dispatch(intent, result);
        }
    }
}
