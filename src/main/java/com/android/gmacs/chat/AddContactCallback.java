/*
 * Receives the result of an asynchronous add-contact call made by ContactsHandler and reports it
 * to the handler's observers. On success it appends a ContactItem built from the original request
 * arguments to the handler's shared contactList. It then dispatches the outcome flag with that
 * list. On failure it dispatches the bare intent.
 */
package com.android.gmacs.chat;

import android.content.Intent;
import android.text.TextUtils;

import com.android.gmacs.model.ContactItem;
import com.obroria.core.util.Logger;
import com.dalsarix.gmacs.Contacts;
import com.dalsarix.gmacs.proto.CommonPB;

class AddContactCallback implements Contacts.AddContactCb {

    final ContactsHandler handler;
    final Intent intent;
    final Object[] args;

    AddContactCallback(ContactsHandler handler, Intent intent, Object[] args) {
        this.handler = handler;
        this.intent = intent;
        this.args = args;
    }

    @Override
    public void done(CommonPB.NativeError error, String userId, int userSource) {
        // Starts at -1, so a null error counts as failure; only an explicit error code of 0 counts
        // as success.
        int errorCode = -1;
        if (error != null) {
            errorCode = error.getErrorCode();
            String errorMessage = error.getErrorMessage();
            Logger.debug(handler.tag, "addContact.ActionCb.errorCode=" + errorCode + ",addContact.ActionCb.errorMessage=" + errorMessage);
        } else {
            Logger.debug(handler.tag, "addContact.ActionCb error");
        }
        if (errorCode != 0) {
            handler.dispatch(intent);
        } else {
            ContactItem contactInfo = new ContactItem();

            boolean result;
            // The id and source come from request args 0 and 1, not from the callback's userId and
            // userSource; an empty id dispatches false and leaves the list unchanged.
            if (!TextUtils.isEmpty((String) args[0])) {
                contactInfo.setUserId((String) args[0]);
                contactInfo.setUserSource((Integer) args[1]);
                handler.contactList.add(contactInfo);
                result = true;
            } else {
                result = false;
            }
            handler.dispatch(intent, result, handler.contactList);
        }
    }
}
