/*
 * Handles the result of an asynchronous delete-contact call and mirrors it in ContactsHandler's
 * shared contactList. On success it removes the first entry whose id matches the requested id,
 * ignoring case, and whose source equals the requested source. It then dispatches whether an entry
 * was removed, along with the list. Any failure dispatches the bare intent.
 */
package com.android.gmacs.chat;

import android.content.Intent;

import com.android.gmacs.model.ContactItem;
import com.obroria.core.util.Logger;
import com.dalsarix.gmacs.Contacts;
import com.dalsarix.gmacs.proto.CommonPB;

class DelContactCallback implements Contacts.DelContactCb {

    final ContactsHandler handler;
    final Intent intent;
    final Object[] args;

    DelContactCallback(ContactsHandler handler, Intent intent, Object[] args) {
        this.handler = handler;
        this.intent = intent;
        this.args = args;
    }

    @Override
    public void done(CommonPB.NativeError error, String userId, int userSource) {
        // A null error leaves -1, so only an explicit code of 0 takes the success path.
        int errorCode = -1;
        if (error != null) {
            errorCode = error.getErrorCode();
            String errorMessage = error.getErrorMessage();
            Logger.debug(handler.tag, "DelContact.ActionCb.errorCode=" + errorCode + ",DelContact.ActionCb.errorMessage="
                    + errorMessage);
        } else {
            Logger.debug(handler.tag, "DelContact.ActionCb error");
        }
        if (errorCode != 0) {
            handler.dispatch(intent);
        } else {
            boolean result = false;
            // On success, a dispatch happens only when contactList is non-null.
            if (handler.contactList != null) {
                for (int i = 0; i < handler.contactList.size(); i++) {
                    ContactItem item = handler.contactList.get(i);
                    // Example: a request for ("Ab", 2) removes an entry ("ab", 2) but not ("ab",
                    // 3); the break stops at the first match, so any later duplicates stay.
                    if (item.getUserId() != null && item.getUserId().equalsIgnoreCase((String) args[0]) &&
                            item.getUserSource() == (Integer) args[1]) {
                        handler.contactList.remove(i);
                        result = true;
                        break;
                    }
                }
                handler.dispatch(intent, result, handler.contactList);
            }
        }
    }
}
