/*
 * Receives the full contact list from the asynchronous get-contacts call started by
 * ContactsHandler.getContacts. On success it replaces the handler's contactList with ContactItem
 * objects converted from the protocol list and dispatches that list. A null error or a nonzero
 * code dispatches the intent alone.
 */
package com.android.gmacs.chat;

import android.content.Intent;

import com.android.gmacs.model.ContactItem;
import com.obroria.core.util.Logger;
import com.dalsarix.gmacs.Contacts;
import com.dalsarix.gmacs.proto.CommonPB;

import java.util.List;

class GetContactsCallback implements Contacts.GetContactsCb {

    final ContactsHandler handler;
    final Intent intent;

    GetContactsCallback(ContactsHandler handler, Intent intent) {
        this.handler = handler;
        this.intent = intent;
    }

    @Override
    public void done(CommonPB.NativeError error, List<CommonPB.ContactInfo> contacts) {

        int errorcode = -1;

        if (error != null) {
            errorcode = error.getErrorCode();
            String errormessage = error.getErrorMessage();
            Logger.debug(handler.tag, "GetContactsCb.errorCode=" + errorcode + ",GetContactsCb.errorMessage=" + errormessage);
        } else {
            Logger.debug(handler.tag, "GetContactsCb error");
        }
        
        if (errorcode != 0) {
            handler.dispatch(intent);
        } else {
            // Later add and delete callbacks edit whatever list is assigned here.
            handler.contactList = ContactItem.fromList(contacts);
            Logger.debug(handler.tag, "GetContactsCb contactList.size=" + handler.contactList.size());
            handler.dispatch(intent, handler.contactList);
        }
    }
}
