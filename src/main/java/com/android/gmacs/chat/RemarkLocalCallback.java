/*
 * Finishes a local remark update started by ContactsHandler.remarkLocal and reports it the same
 * way RemarkCallback does. On failure, including a null error, observers get the request intent
 * with no data, and a toast shows the service's message or a fixed fallback. On success observers
 * get the intent with true. A second intent for TalkHandler.remarkChangedAction then goes to
 * GmacsManager.dispatchAction, carrying the talk key, the remark text and notify set to true.
 */
package com.android.gmacs.chat;

import android.content.Intent;

import com.android.gmacs.account.GmacsManager;
import com.android.gmacs.message.TalkItem;
import com.obroria.core.util.Logger;
import com.android.gmacs.util.ToastUtils;
import com.dalsarix.gmacs.Contacts;
import com.dalsarix.gmacs.proto.CommonPB;

class RemarkLocalCallback implements Contacts.RemarkLocalCb {

    final ContactsHandler handler;
    final Intent intent;
    /**
     * Holds the user source passed in by ContactsHandler; it is used as the
     * source part of the talk key.
     */
    final int userSource;
    final String contactId, remark;

    RemarkLocalCallback(ContactsHandler handler, Intent intent, int userSource, String contactId, String remark) {
        this.handler = handler;
        this.intent = intent;
        this.userSource = userSource;
        this.contactId = contactId;
        this.remark = remark;
    }

    @Override
    public void done(CommonPB.NativeError error, String uid, int operateType) {
        int errorCode = -1;
        // Fallback text shown only when no error object is returned.
        String errorMessage = "remarkLocalByIdAsync failed";
        if (error != null) {
            errorCode = error.getErrorCode();
            errorMessage = error.getErrorMessage();
            Logger.debug(handler.tag, "remarkLocalinfo.ActionCb.errorCode=" + errorCode + ",remarkLocalinfo.ActionCb.errorMessage="
                    + errorMessage);
        } else {
            Logger.debug(handler.tag, "remarkLocalinfo.ActionCb error");
        }
        if (errorCode != 0) {
            handler.dispatch(intent);
            ToastUtils.showToast(errorMessage);
        } else {
            handler.dispatch(intent, true);
            // Shadows the request intent field, which has already been dispatched with true.
            Intent intent = new Intent(TalkHandler.remarkChangedAction);
            // Source and id come from the constructor arguments, not from the uid the callback
            // receives, matching the key ContactsHandler put on the request intent.
            intent.putExtra("talkId", TalkItem.buildKey(CommonPB.MsgType.MSGTYPE_NORMAL, userSource, contactId));
            intent.putExtra("remark", remark);
            intent.putExtra("notify", true);
            GmacsManager.getInstance().dispatchAction(intent);
        }
    }
}
