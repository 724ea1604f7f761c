package com.oblalor.gatsdk.record;

import android.content.Context;
import android.util.Base64;

import com.oblalor.gatsdk.util.BLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Records are JSON text in files of the app's files dir: "gat_bug_*" (bug reports), "gat_crash_*"
 * (crash reports) and "gat_statis_temp" (the last status record).
 */
public class RecordStorage {
	private static final String BUG_PREFIX = "gat_bug_";
	private static final String CRASH_PREFIX = "gat_crash_";

	/**
	 * File names of the stored records, under the keys "crashFiles" and "bugFiles".
	 */
	public static Map<String, List<String>> getStoragedRecordFiles(Context context) {
		List<String> crashFiles = new ArrayList<String>();
		List<String> bugFiles = new ArrayList<String>();
		// list() gives null when the files dir cannot be read; then both lists are empty.
		String[] names = context.getFilesDir().list();
		if (names != null) {
			for (String name : names) {
				// A "tmp_" file from an unfinished store matches neither prefix and is never
				// listed.
				if (name.startsWith(CRASH_PREFIX)) {
					crashFiles.add(name);
				} else if (name.startsWith(BUG_PREFIX)) {
					bugFiles.add(name);
				}
			}
		}
		Map<String, List<String>> map = new HashMap<String, List<String>>();
		map.put("crashFiles", crashFiles);
		map.put("bugFiles", bugFiles);
		return map;
	}

	/**
	 * The file's bytes, or an empty array when it cannot be read.
	 */
	public static byte[] readRecordFile(Context context, String fileName) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			InputStream in = new FileInputStream(new File(context.getFilesDir(), fileName));
			byte[] buf = new byte[8192];
			int n;
			// A read that fails midway logs and returns the bytes read so far, not an empty array.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
		} catch (IOException e) {
			BLog.e("readRecordFile " + fileName + " failed", e);
		}
		return out.toByteArray();
	}

	public static byte[] readSyncRecordFile(Context context, String fileName) {
		return readRecordFile(context, fileName);
	}

	public static void deleteRecordFile(Context context, String fileName) {
		// The result of delete is ignored; a file that stays is listed again next time.
		new File(context.getFilesDir(), fileName).delete();
	}

	public static void storeBugRecord(Context context, String record) {
		// Time plus a random UUID keeps two reports from the same millisecond from sharing a name.
		store(context, BUG_PREFIX + System.currentTimeMillis() + "_" + UUID.randomUUID(), record);
	}

	public static void storeStatisRecord(Context context, String record) {
		// A fixed name: each status record replaces the previous one.
		store(context, "gat_statis_temp", record);
	}

	/**
	 * Byte arrays (the screenshot) become Base64 text; other values as JSONObject.wrap gives them.
	 */
	public static String mapRecord2JSON(Map<String, Object> map) {
		JSONObject json = new JSONObject();
		try {
			for (Map.Entry<String, Object> entry : map.entrySet()) {
				Object value = entry.getValue();
				// NO_WRAP keeps the Base64 on one line, with no "\n" inside the JSON string.
				json.put(entry.getKey(), value instanceof byte[]
						? Base64.encodeToString((byte[]) value, Base64.NO_WRAP) : JSONObject.wrap(value));
			}
		} catch (JSONException e) {
			// A failing put leaves out the remaining entries; the JSON built so far is still
			// returned.
			BLog.e("mapRecord2JSON failed", e);
		}
		return json.toString();
	}

	/**
	 * Writes under a temporary name first, so the backend thread never lists a half-written file.
	 */
	private static void store(Context context, String fileName, String record) {
		File tmp = new File(context.getFilesDir(), "tmp_" + fileName);
		try {
			FileOutputStream out = new FileOutputStream(tmp);
			out.write(record.getBytes("UTF-8"));
			out.close();
			// When the rename fails the tmp file stays behind; its prefix keeps it out of the
			// record lists.
			if (!tmp.renameTo(new File(context.getFilesDir(), fileName))) {
				BLog.i("store " + fileName + " failed");
			}
		} catch (IOException e) {
			BLog.e("store " + fileName + " failed", e);
		}
	}
}
