package com.obroria.android.common.push;

import com.obroria.core.util.Logger;

final class MiPushLogger implements com.xiaomi.a.a.b.a_2{

	@Override
	public void a(String s,Throwable t) {
		Logger.logExceptionWithMessage("MiPushSDK", s, t);
	}

	@Override
	public void a(String s) {
		Logger.info("MiPushSDK", s);
	}

}
