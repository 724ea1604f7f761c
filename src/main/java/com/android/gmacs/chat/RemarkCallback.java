/*
 * Finishes a remark update sent to the server by ContactsHandler.remark. On failure, including a
 * null error, it dispatches the request intent alone and toasts the error text, or a fixed message
 * when no error object came back. On success it first dispatches the request intent with true. It
 * then sends a separate remark-changed intent through GmacsManager carrying the talk key, the new
 * remark and a notify flag of true.
 */
package com.android.gmacs.chat;

import android.content.Intent;

import com.android.gmacs.account.GmacsManager;
import com.android.gmacs.message.TalkItem;
import com.obroria.core.util.Logger;
import com.android.gmacs.util.ToastUtils;
import com.dalsarix.gmacs.Contacts;
import com.dalsarix.gmacs.proto.CommonPB;

class RemarkCallback implements Contacts.RemarkCb {

    final ContactsHandler handler;
    final Intent intent;
    /**
     * Holds the user source; it becomes the source part of the talk key.
     */
    final int userSource;
    final String contactId, remark;

    RemarkCallback(ContactsHandler handler, Intent intent, int userSource, String contactId, String remark) {
        this.handler = handler;
        this.intent = intent;
        this.userSource = userSource;
        this.contactId = contactId;
        this.remark = remark;
    }

    @Override
    public void done(CommonPB.NativeError error, String result, int operateType) {

        int errorCode = -1;
        // Default toast text, kept only when the service returns no error object.
        String errorMessage = "remarkByIdAsync failed";
        if (error != null) {
            errorCode = error.getErrorCode();
            errorMessage = error.getErrorMessage();
            Logger.debug(handler.tag, "remarkinfo.ActionCb.errorCode=" + errorCode + ",remarkinfo.ActionCb.errorMessage="
                    + errorMessage);
        } else {
            Logger.debug(handler.tag, "remarkinfo.ActionCb error");
        }
        
        if (errorCode != 0) {
            handler.dispatch(intent);
            ToastUtils.showToast(errorMessage);
        } else {
            handler.dispatch(intent, true);
            // This local intent shadows the field; the request intent was already dispatched
            // above, and the new one goes to GmacsManager.dispatchAction instead of dispatch.
            Intent intent = new Intent(TalkHandler.remarkChangedAction);
            // Built the same way as the key ContactsHandler put on the request intent, so both
            // intents carry the same talk id.
            intent.putExtra("talkId", TalkItem.buildKey(CommonPB.MsgType.MSGTYPE_NORMAL, userSource, contactId));
            intent.putExtra("remark", remark);
            intent.putExtra("notify", true);
            GmacsManager.getInstance().dispatchAction(intent);
        }
    }
}
