package com.oblalor.gatsdk.sender;

import com.oblalor.gatsdk.util.BLog;
import com.squareup.okhttp.ConnectionPool;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

/**
 * Posts stored records (JSON bytes) to the report server: bug and crash records to
 * serverUrl + "record", status records to serverUrl + "sync".
 */
public class HttpSender {
	/** Base address of the report server, ending in "/". Empty: nothing is sent. */
	public static String serverUrl = "";

	private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	private static OkHttpClient mClient;

	public static boolean sendCrashRecord(byte[] record) {
		return post("record", record);
	}

	public static boolean sendSyncRecord(byte[] record) {
		return post("sync", record);
	}

	/** Drops the client and its pooled connections; the next send makes a new one. */
	public static synchronized void releaseHttpClient() {
		if (mClient != null) {
			mClient.getConnectionPool().evictAll();
			mClient = null;
		}
	}

	/**
	 * Synchronized: one send at a time, and releaseHttpClient cannot drop the client during a
	 * send.
	 */
	private static synchronized boolean post(String path, byte[] record) {
		// A null record also counts as not sent and gives false, like a failed request.
		if (serverUrl == null || serverUrl.length() == 0 || record == null) {
			return false;
		}
		if (mClient == null) {
			mClient = new OkHttpClient();
			// At most 1 idle connection is kept, for 60 * 1000 ms = 60 s.
			mClient.setConnectionPool(new ConnectionPool(1, 60 * 1000));
		}
		try {
			Request request = new Request.Builder().url(serverUrl + path)
					.post(RequestBody.create(JSON, record)).build();
			Response response = mClient.newCall(request).execute();
			// Closing the body returns the connection to the pool; only the status code is used.
			response.body().close();
			return response.isSuccessful();
		} catch (Exception e) {
			BLog.e("send to " + serverUrl + path + " failed", e);
			return false;
		}
	}
}
