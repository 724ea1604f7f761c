/*
 * Sends named messages from native UI events to the page. Only back goes through sendCall with an
 * id and a listener, so only back waits for a reply. Search, triggerEvent, share,
 * headerRightBtnClick and voice go straight to the router with a null id, which getRpcString
 * leaves out, so they are sent without tracking.
 */
package com.obroria.android.ui.html5.jsonrpc;

import android.text.TextUtils;

import org.json.JSONObject;

public class DefaultJsonRpcClient extends BaseJsonRpcClient {

	public void back() {
		// Before the page is asked, a DefaultJsonRpcServer gets the chance to run destoryRecord.
		final JsonRpcServer rpcServer = mRpcRouter.getJsonRpcServer();
		if (rpcServer instanceof DefaultJsonRpcServer) {
			((DefaultJsonRpcServer) rpcServer).destoryRecord();
		}
		JsonRpcRequest request = new JsonRpcRequest();
		request.method = "back";
		request.id = BaseJsonRpcClient.createUniqueId();
		request.responseListener = new JsonRpcResponseListener() {

			@Override
			public void onResponse(JsonRpcResponse response) {
				// The Activity finishes unless the result has a non-zero "preventDefault". For
				// example, {"preventDefault":1} keeps it open. An error reply has no result, so it
				// also finishes the Activity.
				if (response.result != null) {
					boolean preventDefault = response.result.optInt("preventDefault") != 0;
					if (!preventDefault) {
						mActivity.finish();
					}
				} else {
					mActivity.finish();
				}
			}
		};
		sendCall(request);
	}

	public void search(String keyword) {
		JSONObject data = new JSONObject();
		try {
			// Exceptions from put are swallowed, so the request is still sent.
			data.put("keyword", keyword);
		} catch (Exception e) {
		}
		JsonRpcRequest request = new JsonRpcRequest();
		request.method = "search";
		request.params = data;
		mRpcRouter.sendRequestToHtml5(request);
	}

	public void triggerEvent(JSONObject data) {
		JsonRpcRequest request = new JsonRpcRequest();
		request.method = "triggerEvent";
		request.params = data;
		mRpcRouter.sendRequestToHtml5(request);
	}

	public void share() {
		JsonRpcRequest request = new JsonRpcRequest();
		request.method = "share";
		mRpcRouter.sendRequestToHtml5(request);
	}

	public void headerRightBtnClick(JSONObject data) {
		JsonRpcRequest request = new JsonRpcRequest();
		request.method = "headerRightBtnClick";
		request.params = data;
		mRpcRouter.sendRequestToHtml5(request);
	}

	public void voice(String action,
			String level, double current, long total, String playId, String recordId, long length) {
		JSONObject data = new JSONObject();
		try {
			data.put("action", action);
			// The fields depend on action. "updateMeters" sends level, plus play_id, or record_id
			// only when play_id is null. An action not listed sends only "action".
			if (TextUtils.equals(action, "updateMeters")) {
				if (playId != null) {
					data.put("play_id", playId);
				} else if (recordId != null) {
					data.put("record_id", recordId);
				}
				data.put("level", level);
			} else if (TextUtils.equals(action, "playProgress")) {
				data.put("current", current);
				data.put("total", total);
				data.put("play_id", playId);
			} else if (TextUtils.equals(action, "uploadProgress")) {
				data.put("current", current);
				data.put("record_id", recordId);
			} else if (TextUtils.equals(action, "playEnd")) {
				data.put("play_id", playId);
			} else if (TextUtils.equals(action, "recordEnd")) {
				data.put("record_id", recordId);
				data.put("length", length);
			}
		} catch (Exception e) {
		}
		JsonRpcRequest request = new JsonRpcRequest();
		request.method = "voice";
		request.params = data;
		mRpcRouter.sendRequestToHtml5(request);
	}
}
