/*
 * Defines action-name constants, each formed from the AppContext.app value, an underscore and a
 * fixed suffix.
 */
package com.android.gmacs.account;

import com.android.gmacs.util.AppContext;

public class Actions {
	/**
	 * Evaluated once when Actions loads, so later changes to AppContext.app do not reach these
	 * constants.
	 */
	private static final String prefix = AppContext.app + "_";
	public static final String ACTION_UNREAD_MSG_COUNT_CHANGED = prefix + "action_unread_msg_count_changed";
	public static final String ACTION_KICKED_OFF = prefix + "action_kicked_off";
	public static final String ACTION_CONNECTION_STATE_CHANGED = prefix + "action_connection_state_changed";
}
