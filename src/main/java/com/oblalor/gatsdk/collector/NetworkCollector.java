package com.oblalor.gatsdk.collector;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Active network state; needs android.permission.ACCESS_NETWORK_STATE.
 */
public class NetworkCollector {

	/**
	 * "NONE" when not connected, "WIFI" or "MOBILE", and "UNKNOWN" for other types or when the
	 * state cannot be read.
	 */
	public static String getNetworkType(Context context) {
		try {
			NetworkInfo info = getActiveNetwork(context);
			// A network that exists but is not connected also counts as "NONE".
			if (info == null || !info.isConnected()) {
				return "NONE";
			}
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				return "WIFI";
			}
			if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				return "MOBILE";
			}
		} catch (RuntimeException e) {
		}
		return "UNKNOWN";
	}

	public static String getNetworkInfo(Context context) {
		try {
			// With no active network this gives the text "null", not "N/A".
			return String.valueOf(getActiveNetwork(context));
		} catch (RuntimeException e) {
			return "N/A";
		}
	}

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without ACCESS_NETWORK_STATE this throws a SecurityException, a RuntimeException both
		// callers catch.
		return cm.getActiveNetworkInfo();
	}
}
