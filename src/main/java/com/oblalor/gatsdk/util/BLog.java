/*
 * Sends info, verbose and error messages to Android's log under the single tag "GatSDK".
 */
package com.oblalor.gatsdk.util;

import android.util.Log;

public class BLog {
	private static final String TAG = "GatSDK";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void v(String msg) {
		Log.v(TAG, msg);
	}

	public static void e(String msg, Throwable tr) {
		Log.e(TAG, msg, tr);
	}
}
