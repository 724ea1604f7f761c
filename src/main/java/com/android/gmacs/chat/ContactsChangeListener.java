/*
 * Registered by ContactsHandler.init. Whenever the contacts change, it reloads the whole list
 * through getContacts with a fresh get-contacts intent, so observers receive the updated list.
 */
package com.android.gmacs.chat;

import android.content.Intent;

import com.obroria.core.util.Logger;
import com.dalsarix.gmacs.Contacts;

class ContactsChangeListener implements Contacts.ContactsChangeCb {

    final ContactsHandler handler;

    ContactsChangeListener(ContactsHandler handler) {
        this.handler = handler;
    }

    @Override
    public void done() {
        Logger.debug(handler.tag, "regContactsChangeCb done");
        handler.getContacts(new Intent(ContactsHandler.actionGetContacts));
    }
}
