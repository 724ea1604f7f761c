/*
 * Supplies locale and time zone strings for reports. init stores the default Locale once, so
 * getLanguageAndCountry reflects the locale as it was at init and returns "N/A" if called before
 * init. getTimeZone reads the current default time zone on every call.
 */
package com.oblalor.gatsdk.collector;

import android.content.Context;

import java.util.Locale;
import java.util.TimeZone;

public class LocaleCollector {
	private static Context mContext;
	private static Locale mLocale;
	
	public static void init(Context context) {
		mContext = context;
		mLocale = Locale.getDefault();
	}
	
	public static String getLanguageAndCountry() {
		try {
			return mLocale.getLanguage() + "-" + mLocale.getCountry();
		} catch (Exception ex) {
			return "N/A";
		}
	}

	public static String getTimeZone() {
		TimeZone tz = TimeZone.getDefault();
		return tz.getDisplayName();
	}
}
