/*
 * Static helpers with no shared state: API level, a permission check, drawables from assets,
 * reading lines from a stream, and timestamp formatting. Each method stands alone, and none
 * depends on another being called first.
 */
package com.oblalor.gatsdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CommonUtil {

	public static int getAPILevel() {
		return Build.VERSION.SDK_INT;
	}

	public static boolean hasPermission(Context context, String permission) {
		// A null context gives false instead of throwing. The check covers the calling process or
		// this app itself.
		return context != null
				&& context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Loads a drawable from the app's assets, or null when the asset cannot be read.
	 */
	public static Drawable getAssertDrawable(Context context, String fileName) {
		try {
			InputStream in = context.getAssets().open(fileName);
			// createFromStream gives null for data it cannot decode, and that null is returned as
			// is.
			Drawable drawable = Drawable.createFromStream(in, fileName);
			in.close();
			return drawable;
		} catch (IOException e) {
			BLog.e("getAssertDrawable " + fileName + " failed", e);
			return null;
		}
	}

	/**
	 * Reads the stream as UTF-8 lines and closes it.
	 */
	public static List<String> loadStringLinesFromStream(InputStream in) throws IOException {
		List<String> lines = new ArrayList<String>();
		// Closing the reader in finally also closes in, even when a read throws.
		BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		try {
			String line;
			while ((line = br.readLine()) != null) {
				lines.add(line);
			}
		} finally {
			br.close();
		}
		return lines;
	}

	/** e.g. "2016-03-01 14:05:09" */
	public static String time2Human(Date date) {
		// A new formatter per call, because SimpleDateFormat instances are not thread-safe.
		// Locale.US keeps the digits ASCII, and the device's default time zone applies.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
	}
}
