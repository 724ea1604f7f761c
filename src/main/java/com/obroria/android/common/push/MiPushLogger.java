/*
 * Forwards MiPush SDK log output to the app Logger: messages with a throwable go out as
 * exceptions, plain ones as info.
 */
package com.obroria.android.common.push;

import com.obroria.core.util.Logger;

final class MiPushLogger implements com.xiaomi.channel.commonutils.logger.LoggerInterface{

	@Override
	public void log(String s,Throwable t) {
		Logger.logExceptionWithMessage("MiPushSDK", s, t);
	}

	@Override
	public void log(String s) {
		Logger.info("MiPushSDK", s);
	}

}
