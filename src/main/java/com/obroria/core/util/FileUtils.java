package com.obroria.core.util;

import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class FileUtils {
	/**
	 * If there is no "sdcard" in the device, will use the InternalCache to save file
	 */
	public static File getCacheFile(String type, String name) {
		File file = null;

		if (isExternalStorageMounted()) {
			// Falls back to a "wumi" folder on external storage when the app cache dir there is
			// unavailable.
			if (AppContext.context.getExternalCacheDir() == null) {
				file = new File(Environment.getExternalStorageDirectory().getPath() + "/wumi/" + type + "/" + name);
			} else {
				file = new File(AppContext.context.getExternalCacheDir(), type + "/" + name);
			}
		} else {
			file = new File(AppContext.context.getCacheDir(), type + "/" + name);
		}

		// Creates parent folders so the caller can write the file straight away; the file itself
		// is not created.
		file.getParentFile().mkdirs();
		return file;
	}

	/**
	 * is Sdcard in the device?
	 */
	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * append file a to file b
	 */
	public static boolean appendFile(File a, File b) {
		boolean result = false;
		FileInputStream fis = null;
		RandomAccessFile raf = null;
		try {
			fis = new FileInputStream(a);

			raf = new RandomAccessFile(b, "rw");
			// Seeks to the end so b's bytes are kept and a is written after them.
			raf.seek(raf.length());

			byte[] buffer = new byte[512];
			int read = -1;

			// The loop stops on -1; a read of 0 bytes keeps looping.
			while ((read = fis.read(buffer)) > -1) {
				raf.write(buffer, 0, read);
			}
			result = true;
		} catch (IOException e) {
			result = false;
		} finally {
			StreamUtil.closeQuietly(fis);
			StreamUtil.closeQuietly(raf);
		}
		return result;
	}

	/**
	 * get uri file size
	 */
	public static long getUriFileSize(Uri uri, int uriType) {
		String filePath = null;
		// Type 1 looks the path up through the media provider; type 2 uses the decoded uri path;
		// any other type gives size 0.
		switch (uriType) {
			case 1:
				filePath = getFilePathFromUri(uri);
				break;
			case 2:
				filePath = uri.getPath();
				break;
			default:
				break;
		}
		long fileSize = 0;
		if (filePath != null) {
			try {
				// File.length() is 0 for a missing file, so missing and empty look the same.
				fileSize = new File(filePath).length();
			} catch (Exception e) {
			}
		}
		return fileSize;
	}

	/**
	 * get file path with uri
	 */
	public static String getFilePathFromUri(final Uri uri) {
		String realPath = null;
		try {
			String[] projection = {MediaStore.Images.Media.DATA};
			// A null cursor or empty result falls into the catch and returns null.
			Cursor cursor = AppContext.context.getContentResolver().query(uri, projection, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			realPath = cursor.getString(column_index);
			cursor.close();
		} catch (Exception e) {
			realPath = null;
		}
		return realPath;
	}
}
