/*
 * Maps contact-related actions to asynchronous calls on the Contacts singleton and keeps the last
 * loaded contacts, user info and public-account list for the callbacks to update. The constructor
 * registers all eleven action strings with the dispatcher. onIntent compares the action against
 * each string and forwards the intent and its data array to the matching method. Each method
 * unpacks the data array by position and passes a callback object that later receives the result
 * and calls dispatch. init registers a listener that reloads the list on every contacts change,
 * and destroy sends observers a get-contacts intent carrying a list built from null.
 */
package com.android.gmacs.chat;

import android.content.Intent;

import com.android.gmacs.account.GmacsManager;
import com.android.gmacs.model.ContactItem;
import com.android.gmacs.model.UserInfoModel;
import com.android.gmacs.message.TalkItem;
import com.obroria.core.util.Logger;
import com.dalsarix.gmacs.Contacts;
import com.dalsarix.gmacs.proto.CommonPB;

import java.util.ArrayList;
import java.util.List;

public class ContactsHandler extends ActionHandler {

	private static final String classPrefix = ContactsHandler.class.getName() + ".";

	public static final String actionGetContacts = classPrefix + "action_get_contacts";
	public static final String actionDelContact = classPrefix + "action_del_contact";
	public static final String actionAddContact = classPrefix + "action_add_contact";
	public static final String actionStar = classPrefix + "action_star";
	public static final String actionUnstar = classPrefix + "action_unstar";
	public static final String actionGetUserInfo = classPrefix + "action_get_user_info";
	public static final String actionRemark = classPrefix + "action_remark";
	public static final String actionPublicAccountList = classPrefix + "action_public_account_list";
	public static final String actionPaFunctionConfig = classPrefix + "action_pa_function_config";
	public static final String actionContactsReport = classPrefix + "action_contacts_report";
    public static final String actionRemarkLocal = classPrefix + "action_remark_local";

	/**
	 * Shared with the callbacks in this package: GetContactsCallback replaces it,
	 * AddContactCallback and DelContactCallback change it in place, and each success dispatch from
	 * those three sends this same list object.
	 */
	List<ContactItem> contactList = new ArrayList<>();
	/**
	 * Replaced by UserInfoCallback with the last successfully fetched user.
	 */
	ContactItem userInfo = new ContactItem();
	/**
	 * Replaced by PublicAccountListCallback on each successful load.
	 */
	List<UserInfoModel> publicAccountList = new ArrayList<>();


	public ContactsHandler(GmacsManager dispatcher) {
		super(dispatcher, actionGetContacts, actionDelContact, actionAddContact, actionStar, actionUnstar,
                actionGetUserInfo, actionRemark, actionPublicAccountList, actionPaFunctionConfig, actionContactsReport, actionRemarkLocal);
	}

    @Override
	public void onIntent(Intent intent, Object... data) {
        super.onIntent(intent, data);
		String action = intent.getAction();
		if (intent != null) {
			// Actions are compared with equals against the constants, so an action must match one
			// of them exactly; an unmatched action does nothing.
			if (actionGetContacts.equals(action)) {
				getContacts(intent, data);
			} else if (actionDelContact.equals(action)) {
				delContact(intent, data);
			} else if (actionAddContact.equals(action)) {
				addContact(intent, data);
			} else if (actionStar.equals(action)) {
				star(intent, data);
			} else if (actionUnstar.equals(action)) {
				unStar(intent, data);
			} else if (actionGetUserInfo.equals(action)) {
				getUserInfo(intent, data);
			} else if (actionRemark.equals(action)) {
				remark(intent, data);
			} else if (actionPublicAccountList.equals(action)) {
                getPublicAccountList(intent, data);
			} else if (actionPaFunctionConfig.equals(action)) {
                getPaFunctionConfig(intent, data);
            } else if (actionContactsReport.equals(action)) {
                reportUser(intent, data);
            } else if (actionRemarkLocal.equals(action)) {
                remarkLocal(intent, data);
            }
		}
	}

	@Override
	public void init() {
        super.init();
		Logger.debug(tag, "init--regContactsChangeCb");
        Contacts.getInstance().regContactsChangeCb(new ContactsChangeListener(this));
	}

    /**
     * Package-visible and final so that ContactsChangeListener can call it. The data array is
     * ignored, and the intent goes to the callback to be dispatched with the new list.
     */
    final void getContacts(Intent intent, Object... data) {
        Contacts.getInstance().getContactsAsync(new GetContactsCallback(this, intent));
	}

	private void delContact(Intent intent, Object... data) {
        // data[0] is the user id and data[1] the Integer user source. The whole array also goes to
        // the callback, which matches on the same two values to remove the local entry.
        Contacts.getInstance().delContactAsync((String) data[0], (Integer) data[1], new DelContactCallback(this, intent, data));
	}

	private void addContact(Intent intent, Object... data) {
        // Same layout as delete; the callback reads data[0] and data[1] again to build the local
        // entry.
        Contacts.getInstance().addContactAsync((String) data[0], (Integer) data[1], new AddContactCallback(this, intent, data));
	}

	private void star(Intent intent, Object... data) {
        // data holds the user id at index 0 and the Integer source at index 1; unStar and
        // getUserInfo use the same layout.
        Contacts.getInstance().starAsync((String) data[0], (Integer) data[1], new StarCallback(this, intent));
	}

	private void unStar(Intent intent, Object... data) {
        Contacts.getInstance().unStarAsync((String) data[0], (Integer) data[1], new UnStarCallback(this, intent));
	}

	private void getUserInfo(Intent intent, Object... data) {
        Contacts.getInstance().getUserInfoAsync((String) data[0], (Integer) data[1], new UserInfoCallback(this, intent));
	}

	// CHECKSTYLE:OFF
	private void remark(Intent intent, Object... data) {
        // Expects four entries: the id, the source, an entry at index 2 that is only passed
        // through to the service, and the remark text at index 3.
        String userId = (String) data[0];
        int userSource = (int) data[1];
        String remark = (String) data[3];
        // The talk key and remark are put on the request intent before the call, so observers that
        // receive this intent on either outcome can read them.
        intent.putExtra("talkId", TalkItem.buildKey(CommonPB.MsgType.MSGTYPE_NORMAL, userSource, userId));
        intent.putExtra("remark", remark);
        Contacts.getInstance().remarkAsync(userId, userSource,
                (String) data[2], remark, new RemarkCallback(this, intent, userSource, userId, remark));
	}
    /**
     * Same argument layout and intent extras as remark, but it calls remarkLocalAsync and reports
     * through RemarkLocalCallback.
     */
    public void remarkLocal(Intent intent, Object... data) {
        String userId = (String) data[0];
        int userSource = (int) data[1];
        String remark = (String) data[3];
        intent.putExtra("talkId", TalkItem.buildKey(CommonPB.MsgType.MSGTYPE_NORMAL, userSource, userId));
        intent.putExtra("remark", remark);
        Contacts.getInstance().remarkLocalAsync(userId, userSource, (String) data[2],
                remark, new RemarkLocalCallback(this, intent, userSource, userId, remark));
    }
	// CHECKSTYLE:ON

	private void getPublicAccountList(Intent intent, Object... data) {
        // data[0] must be an Integer, since it is cast and unboxed before being passed to the
        // service.
        Contacts.getInstance().getPublicAccountListAsync((int) data[0], new PublicAccountListCallback(this, intent));
	}

    private void getPaFunctionConfig(Intent intent, Object... data) {
        // data[0] is a string and data[1] an int, both passed through unchanged.
        Contacts.getInstance().getPAFunctionConfAsync((String) data[0], (int) data[1], new PAFunctionConfCallback(this, intent));
    }

    private void reportUser(Intent intent, Object... data) {
        // Takes a string, an int and a string from data[0] to data[2], in that order.
        Contacts.getInstance().reportUserAsync((String) data[0], (int) data[1], (String) data[2], new ReportUserCallback(this, intent));
    }

    @Override
    public void destroy() {
        super.destroy();
        // Runs after the base logging and sends observers a get-contacts result built by
        // ContactItem.fromList from a null list.
        dispatch(new Intent(actionGetContacts), ContactItem.fromList((List) null));
    }
}
