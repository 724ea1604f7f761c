/*
 * Sends native calls to the page through a JsonRpcRouter and hands the page's replies to their
 * listeners. Each request is added to a pending list before it is sent. A reply removes the first
 * pending request with the same id, and that request's listener then runs on the Activity's UI
 * thread. The Activity and router must be set before any call.
 */
package com.obroria.android.ui.html5.jsonrpc;

import android.app.Activity;

import java.util.ArrayList;

public class BaseJsonRpcClient implements JsonRpcClient {

	/**
	 * Starts at the clock time in milliseconds. Under the class lock, createUniqueId returns the
	 * value as text and then increments it, so 1000 yields "1000" and then "1001".
	 */
	private static long sAutoId = System.currentTimeMillis();

	public static synchronized String createUniqueId() {
		return String.valueOf(sAutoId++);
	}

	protected Activity mActivity;
	protected JsonRpcRouter mRpcRouter;
	protected ArrayList<JsonRpcRequest> mPendingRequests = new ArrayList<JsonRpcRequest>();

	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	public void setJsonRpcRouter(JsonRpcRouter rpcRouter) {
		mRpcRouter = rpcRouter;
	}

	@Override
	public void sendCall(JsonRpcRequest request) {
		synchronized (mPendingRequests) {
			mPendingRequests.add(request);
		}
		mRpcRouter.sendRequestToHtml5(request);
	}

	@Override
	public void onReceiveResponse(final JsonRpcResponse response) {
		// A reply with a null id, or an id that matches no pending request, is dropped.
		final JsonRpcRequest request = removePendingRequestById(response.id);
		if (request != null && request.responseListener != null) {
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					request.responseListener.onResponse(response);
				}
			});
		}
	}

	private JsonRpcRequest removePendingRequestById(String id) {
		synchronized (mPendingRequests) {
			if (id != null) {
				for (int i=0; i<mPendingRequests.size(); i++) {
					if (id.equals(mPendingRequests.get(i).id)) {
						return mPendingRequests.remove(i);
					}
				}
			}
			return null;
		}
	}

}
