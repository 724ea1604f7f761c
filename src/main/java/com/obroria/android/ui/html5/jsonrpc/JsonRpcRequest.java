/*
 * A mutable JSON-RPC request and its JSON text form. responseListener is kept only on the native
 * side and is not written into that text.
 */
package com.obroria.android.ui.html5.jsonrpc;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRpcRequest {

	public static final String DEFAULT_JSONRPC = "2.0";

	public String jsonrpc = DEFAULT_JSONRPC;
	public String method;
	public JSONObject params;
	public String id;

	public JsonRpcResponseListener responseListener;

	public String getRpcString() {
		JSONObject root = new JSONObject();
		try {
			root.put("jsonrpc", this.jsonrpc);
			root.put("method", this.method);
			if (this.params != null)
				root.put("params", this.params);
			// A null or empty id is left out, so the message goes out as a notification and no
			// reply is matched to it.
			if (!TextUtils.isEmpty(this.id)) {
				root.put("id", this.id);
			}
		} catch (JSONException e) {
		}
		return root.toString();
	}
}
