/*
 * Static wrappers around android.util.Log that drop every message unless the enabled flag is set;
 * it starts false.
 */
package com.obroria.core.util;

import android.text.TextUtils;
import android.util.Log;

public class Logger {

	public static boolean enabled = false;

	public static void debug(String tag, String message) {
		if (enabled) {
			Log.d(tag, message);
		}
	}

	public static void info(String tag, String message) {
		if (enabled) {
			Log.i(tag, message);
		}
	}

	public static void warn(String tag, String message) {
		if (enabled) {
			Log.w(tag, message);
		}
	}

	public static void error(String tag, String message) {
		if (enabled) {
			Log.e(tag, message);
		}
	}

	public static void logException(String tag, Throwable e) {
		if (enabled) {
			Log.e(tag, e.getMessage(), e);
		}
	}

	public static void log(Throwable e) {
		logException("Logger", e);
	}

	public static void logExceptionWithMessage(String tag, String message, Throwable e) {
		if (enabled) {
			Log.e(tag, message, e);
		}
	}

	/**
	 * Logs long text as 2000-character pieces: 4500 characters give pieces 0-2000 and 2000-4000,
	 * then the remaining 500 as 4000-4500. Null or empty text logs a fixed notice.
	 */
	public static void logLongResult(String tag, String result) {
		if (enabled) {
			if (TextUtils.isEmpty(result)) {
				Log.d(tag, "result is null.");
				return ;
			}

			int length = result.length();
			int defaultLength = 2000;
			int capacity = length / defaultLength;
			if (capacity > 0) {
				for (int i = 0; i < capacity; i++) {
					String partialResult = result.substring(defaultLength * i, defaultLength * (i + 1));
					Log.d(tag, partialResult);
				}
				int remainder = length % defaultLength;
				if (remainder > 0) {
					String partialResult = result.substring(capacity * defaultLength, length);
					Log.d(tag, partialResult);
				}
			} else {
				Log.d(tag, result);
			}
		}
	}

}
