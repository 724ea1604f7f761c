/*
 * Stream and file helpers: write a string or stream to a file path, read a stream fully into
 * bytes, a byte-array stream or a UTF-8 string, and close without throwing. The file writers go
 * through copyStream, and each reader loops over a fixed buffer until read returns -1. Errors are
 * reported differently: writeStreamToFile returns false, the string readers return an empty
 * string, readToByteArrayStream returns null, and readBytes and copyStream throw.
 */
package com.obroria.core.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * I/O Stream相关的工具类
 * 
 */
public class StreamUtil {

	public static void writeStringToFile(String string, String file) throws IOException {
		InputStream input = new ByteArrayInputStream(string.getBytes("UTF-8"));
		writeStreamToFile(input, file);
	}

	/**
	 * Declared static synchronized, so concurrent calls lock on the class and run one at a time.
	 */
	public static synchronized boolean writeStreamToFile(InputStream inputStream, String file) throws IOException {
		boolean result = true;
		FileOutputStream out = null;
		try {
			File f = new File(file);
			// An existing file is deleted and then recreated by the FileOutputStream below, so its
			// old content is replaced. Otherwise, any missing parent directories are created
			// first.
			if (f.exists()) {
				f.delete();
			}else{
				File parentDir = f.getParentFile();
				if (!parentDir.exists()) {
					parentDir.mkdirs();
				}
				f.createNewFile();
			}
			
			out = new FileOutputStream(f);
			copyStream(inputStream, out);
		} catch (Exception e) {
			result = false;
			if(Logger.enabled){
				Logger.logExceptionWithMessage("StreamUtil", e.getMessage(), e);
			}
		} finally {
			// Only the output stream is closed here; the input stream stays open for the caller to
			// close.
			closeQuietly(out);
		}
		return result;
	}

	public static byte[] readBytes(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		byte[] buffer = new byte[1024];
		int count = -1;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}

		out.close();
		// Unlike copyStream, this method also closes the caller's input stream once the end is
		// reached.
		in.close();

		return out.toByteArray();
	}

	public static void copyStream(InputStream aInput, OutputStream aOutput) throws IOException {
		BufferedInputStream bis = new BufferedInputStream(aInput);
		BufferedOutputStream bos = new BufferedOutputStream(aOutput);
		final int DEFAULT_BUFFER_LENGTH = 4 * 1024;
		byte[] buf = new byte[DEFAULT_BUFFER_LENGTH];
		int count = 0;
		while ((count = bis.read(buf)) != -1) {
			bos.write(buf, 0, count);
		}

		// Flushes the buffer but closes neither stream, so the buffered bytes reach aOutput while
		// both streams remain owned by the caller.
		bos.flush();
	}

	public static ByteArrayInputStream readToByteArrayStream(InputStream aInput) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			final int DEFAULT_BUFFER_LENGTH = 512;
			byte[] buf = new byte[DEFAULT_BUFFER_LENGTH];
			int count = 0;
			while ((count = aInput.read(buf)) != -1) {
				baos.write(buf, 0, count);
			}
			return new ByteArrayInputStream(baos.toByteArray());
		} catch (OutOfMemoryError e) {
			Logger.logException("StreamUtil", e);
			// Running out of memory is logged and followed by a garbage-collection request, and
			// the method then returns null.
			System.gc();
		} catch (Exception e) {
			Logger.logException("StreamUtil", e);
		}
		return null;
	}

	public static String readFileToString(String file) {
		try {
			return readStreamToString(new FileInputStream(file));
		} catch (Exception e) {
			Logger.logException("StreamUtil", e);
		}
		return "";
	}

	public static final String readStreamToString(InputStream aInput) {
		try {
			ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
			final int DEFAULT_BUFFER_LENGTH = 512;
			byte[] buf = new byte[DEFAULT_BUFFER_LENGTH];
			int i = 0;
			while ((i = aInput.read(buf)) != -1) {
				byteArray.write(buf, 0, i);
			}
			return new String(byteArray.toByteArray(), "UTF-8");
		} catch (Exception e) {
			Logger.logException("StreamUtil", e);
		}
		return "";
	}

	public static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (Exception e) {
		}
	}

}
