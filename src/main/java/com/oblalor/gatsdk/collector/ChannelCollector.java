/*
 * Reads key=value lines from two bundled assets: "agency.txt" gives the channel under the key
 * agencyid, and "gat" gives the tag under the key tag. Results are cached in static fields that
 * start as "N/A". A failed read returns "N/A" for that call but leaves any earlier cached value in
 * place.
 */
package com.oblalor.gatsdk.collector;

import android.content.Context;
import android.text.TextUtils;

import com.oblalor.gatsdk.util.CommonUtil;

import java.io.IOException;
import java.util.List;

/**
 * 用于收集APP渠道信息的类
 */
public class ChannelCollector {
	private static String mChannel = "N/A";
	private static String mPkgTag = "N/A";

	/**
	 * 获取当前 APP的渠道ID，默认值为N/A
	 * 
	 * @param app
	 * @return
	 */
	public static String getChannel(Context app) {
		String channel = "N/A";
		try {
			List<String> lines = CommonUtil.loadStringLinesFromStream(app
					.getAssets().open("agency.txt"));
			for (String line : lines) {
				int pos = line.indexOf("=");
				// pos > 0 skips lines with no '=' or an empty key. The value is split at the first
				// '=', so "agencyid=x=y" gives "x=y", and keys are not trimmed.
				if (pos > 0) {
					String key = line.substring(0, pos);
					String value = "";
					if (pos + 1 < line.length())
						value = line.substring(pos + 1);
					// An empty value is ignored, and a repeated key keeps the last non-empty one,
					// e.g. "agencyid=a" then "agencyid=b" give "b".
					if (key.equals("agencyid")) {
						if (!TextUtils.isEmpty(value))
							mChannel = value;
					}
				}
			}
		} catch (IOException e) {
			return channel;
		} catch (Exception e) {
			return channel;
		}

		// Returns the cached field, so a file without the key gives the previous result, or "N/A"
		// if there was none.
		return mChannel;
	}

	/**
	 * 获取当前 APP的tag，默认值为N/A
	 * 
	 * @param app
	 * @return
	 */
	public static String getPkgTag(Context app) {
		String tag = "N/A";
		try {
			List<String> lines = CommonUtil.loadStringLinesFromStream(app
					.getAssets().open("gat"));
			for (String line : lines) {
				int pos = line.indexOf("=");
				if (pos > 0) {
					String key = line.substring(0, pos);
					String value = "";
					if (pos + 1 < line.length())
						value = line.substring(pos + 1);
					if (key.equals("tag")) {
						if (!TextUtils.isEmpty(value))
							mPkgTag = value;
					}
				}
			}
		} catch (IOException e) {
			return tag;
		} catch (Exception e) {
			return tag;
		}

		// As with the channel, a file without the key returns whatever tag was cached before.
		return mPkgTag;
	}
}
