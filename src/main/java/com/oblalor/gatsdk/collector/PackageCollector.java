/*
 * Answers the package name, label, version name and version code from one Context set by init.
 * Each getter falls back to "N/A" instead of throwing.
 */
package com.oblalor.gatsdk.collector;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The app's own package data; "N/A" before init or when the package cannot be read.
 */
public class PackageCollector {
	/**
	 * Static and shared by all getters; a later init replaces it.
	 */
	private static Context mContext;

	public static void init(Context context) {
		mContext = context;
	}

	public static String getPkgName() {
		return mContext == null ? "N/A" : mContext.getPackageName();
	}

	public static String getAppLabel() {
		try {
			// Before init mContext is null, and the NullPointerException that follows is caught
			// here, giving "N/A".
			return String.valueOf(mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()));
		} catch (Exception e) {
			return "N/A";
		}
	}

	public static String getVN() {
		PackageInfo info = getPackageInfo();
		return info == null ? "N/A" : info.versionName;
	}

	public static String getVC() {
		PackageInfo info = getPackageInfo();
		return info == null ? "N/A" : String.valueOf(info.versionCode);
	}

	private static PackageInfo getPackageInfo() {
		try {
			// Any failure, including a null context, gives null, which getVN and getVC turn into
			// "N/A".
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}
}
