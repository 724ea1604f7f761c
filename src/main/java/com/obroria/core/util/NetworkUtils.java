/*
 * Opens HttpURLConnections and checks connectivity. openConnection routes through the system
 * default HTTP proxy only when isWapNetwork says the device is on mobile data whose active network
 * info mentions "wap". isWapNetwork builds that answer from isNetworkConnected,
 * getActiveNetworkType and the active network's extra info.
 */
package com.obroria.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

public final class NetworkUtils {

	public static HttpURLConnection openConnection(String urlString) throws IOException {
		return openConnection(new URL(urlString));
	}

	/**
	 * get http connection
	 */
	public static HttpURLConnection openConnection(URL url) throws IOException {
		HttpURLConnection connection = null;
		if (isWapNetwork()) {
			String host = android.net.Proxy.getDefaultHost();
			int port = android.net.Proxy.getDefaultPort();

			// Connects directly when no default proxy host or port is set.
			if (!TextUtils.isEmpty(host) && port != -1) {
				InetSocketAddress socketAddress = new InetSocketAddress(host, port);
				java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, socketAddress);
				connection = (HttpURLConnection) url.openConnection(proxy);
			} else {
				connection = (HttpURLConnection) url.openConnection();
			}
		} else {
			connection = (HttpURLConnection) url.openConnection();
		}
		return connection;
	}

	public static boolean isWapNetwork() {
		boolean result = false;
		boolean b = isNetworkConnected();
		if (b) {
			NetworkType type = getActiveNetworkType();
			if (type == NetworkType.MOBILE) {
				ConnectivityManager manager = (ConnectivityManager) AppContext.context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = manager.getActiveNetworkInfo();
				if (networkInfo != null) {
					String infoString = networkInfo.getExtraInfo();
					// Matches "wap" anywhere in the extra info, ignoring case.
					if (!TextUtils.isEmpty(infoString) && infoString.toLowerCase().contains("wap")) {
						result = true;
					}
				}

			}
		}
		return result;
	}

	public static boolean isNetworkConnected() {
		try {
			ConnectivityManager cm = (ConnectivityManager) AppContext.context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				// True if any network, not only the active one, is connected; an exception gives
				// false.
				NetworkInfo[] infos = cm.getAllNetworkInfo();
				if (infos != null) {
					for (NetworkInfo info : infos) {
						if (info.getState() == NetworkInfo.State.CONNECTED) {
							return true;
						}
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static NetworkType getActiveNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) AppContext.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			// Mobile is checked first, so when both are connected or connecting the result is
			// MOBILE; null means neither.
			if (mobile != null && (mobile.getState() == NetworkInfo.State.CONNECTED
					|| mobile.getState() == NetworkInfo.State.CONNECTING)) {
				return NetworkType.MOBILE;
			} else if (wifi != null && (wifi.getState() == NetworkInfo.State.CONNECTED
					|| wifi.getState() == NetworkInfo.State.CONNECTING)) {
				return NetworkType.WIFI;
			}
		}
		return null;
	}

	public enum NetworkType {
		MOBILE, WIFI
	}
}
