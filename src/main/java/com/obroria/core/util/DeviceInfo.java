/*
 * Static helpers that read device identifiers from system services through AppContext.context. The
 * Android ID and Bluetooth address getters catch and log exceptions and turn missing values into
 * an empty string. The Wi-Fi MAC getter swallows exceptions without logging, and getDeviceId
 * catches none and returns null when no telephony service exists.
 */
package com.obroria.core.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DeviceInfo {

	public static String getDeviceId() {
		TelephonyManager telephonyManager = (TelephonyManager) AppContext.context.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null) {
			return telephonyManager.getDeviceId();
		}
		return null;
	}

	public static String getAndroidId() {
		String device_id = null;
		String androidId = null;
		try {
			androidId = Settings.Secure.getString(AppContext.context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			Logger.logException("common", e);
		}
		if (!TextUtils.isEmpty(androidId)) {
			device_id = androidId;
		}
		if (device_id == null) {
			device_id = "";
		}
		return device_id;
	}

	public static String getBluetoothAddress() {
		String bluetoothAddress = null;
		try {
			// getDefaultAdapter returns null on devices without Bluetooth; the resulting exception
			// is caught and logged, leaving an empty string.
			bluetoothAddress = BluetoothAdapter.getDefaultAdapter().getAddress();

		} catch (Exception e) {
			Logger.logException("common", e);
		}
		if (TextUtils.isEmpty(bluetoothAddress)) {
			bluetoothAddress = "";
		}
		return bluetoothAddress;
	}

	public static String getWifiMacAddress() {
		String macAddress = "";

		try {
			WifiManager manager = (WifiManager) AppContext.context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = null;
			if (null != manager) {
				info = manager.getConnectionInfo();
			}
			if (null != info) {
				// Starts as an empty string, but if getMacAddress returns null, that null is what
				// is returned.
				macAddress = info.getMacAddress();
			}
		} catch (Exception e) {
		}

		return macAddress;
	}

}
