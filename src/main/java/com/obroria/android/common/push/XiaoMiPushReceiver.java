package com.obroria.android.common.push;

import android.content.Context;

import com.obroria.core.util.AppContext;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.xiaomi.mipush.sdk.d;
import com.xiaomi.mipush.sdk.e;

public class XiaoMiPushReceiver extends PushMessageReceiver {

	public static void setListener(PushListener l) {
		XiaoMiPushReceiver.listener = l;
	}

	private static PushListener listener;

	static {
        com.xiaomi.mipush.sdk.b_2.a(AppContext.context, new MiPushLogger());
	}
	
	@Override
	public void a(Context context, d cmdResult) {
		if (listener != null) {
			listener.handleCommandResult(context, cmdResult);
		}
	}

	@Override
	public void a(Context context, e message) {
		if (listener != null) {
			listener.handleMessage(context, message);
		}
	}

	public static interface PushListener {
		
        public void handleMessage(Context context, e message);
        
        public void handleCommandResult(Context context,d cmdResult);
		
	}
	public static void setPushAlias(String key, String val){
        com.xiaomi.mipush.sdk.c_2.a(AppContext.context, key, val);
	}
	
	public static void saveRegId(String regId){
        AppContext.context.getSharedPreferences("pref_comp", 0).edit().putString("MIPUSH_REGID", regId).commit();
	}
	
	public static String getRegId(){
		return AppContext.context.getSharedPreferences("pref_comp", 0).getString("MIPUSH_REGID", "");
	}
}
