/*
 * Receives MiPush SDK broadcasts and hands command results and pass-through messages to one static
 * listener; with no listener set they are dropped. It installs MiPushLogger when the class loads,
 * starts registration, and stores the registration id in the pref_comp preferences.
 */
package com.obroria.android.common.push;

import android.content.Context;

import com.obroria.core.util.AppContext;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

public class XiaoMiPushReceiver extends PushMessageReceiver {

	public static void setListener(PushListener l) {
		XiaoMiPushReceiver.listener = l;
	}

	/**
	 * Static because each broadcast may reach a new receiver object, yet all must reach the same
	 * listener.
	 */
	private static PushListener listener;

	static {
        // Runs once at class load, so AppContext.context must already be set.
        com.xiaomi.mipush.sdk.Logger.setLogger(AppContext.context, new MiPushLogger());
	}
	
	@Override
	public void onCommandResult(Context context, MiPushCommandMessage cmdResult) {
		if (listener != null) {
			listener.handleCommandResult(context, cmdResult);
		}
	}

	@Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
		if (listener != null) {
			listener.handleMessage(context, message);
		}
	}

	public static interface PushListener {
		
        public void handleMessage(Context context, MiPushMessage message);
        
        public void handleCommandResult(Context context,MiPushCommandMessage cmdResult);
		
	}
	/**
	 * Starts registration with key and val as the app credentials; the outcome arrives later in
	 * onCommandResult.
	 */
	public static void setPushAlias(String key, String val){
        com.xiaomi.mipush.sdk.MiPushClient.registerPush(AppContext.context, key, val);
	}
	
	public static void saveRegId(String regId){
        AppContext.context.getSharedPreferences("pref_comp", Context.MODE_PRIVATE).edit().putString("MIPUSH_REGID", regId).commit();
	}
	
	public static String getRegId(){
		return AppContext.context.getSharedPreferences("pref_comp", Context.MODE_PRIVATE).getString("MIPUSH_REGID", "");
	}
}
