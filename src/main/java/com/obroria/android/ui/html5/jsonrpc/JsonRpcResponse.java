/*
 * A JSON-RPC response and its JSON text form. The request constructor copies the version and id,
 * so the reply carries the same id as the call it answers.
 */
package com.obroria.android.ui.html5.jsonrpc;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRpcResponse {

	public String jsonrpc = JsonRpcRequest.DEFAULT_JSONRPC;
	public JSONObject result;
	public JsonRpcResponseError error;
	public String id;

	public JsonRpcResponse() {
		super();
	}

	public JsonRpcResponse(JsonRpcRequest request) {
		super();
		if (request != null) {
			this.jsonrpc = request.jsonrpc;
			this.id = request.id;
		}
	}

	public String getRpcString() {
		JSONObject root = new JSONObject();
		try {
			root.put("jsonrpc", this.jsonrpc);
			// Only one of result or error is written, and result wins if both are set. A null
			// message falls back to the code's default text, so -32602 gives "Invalid params".
			if (this.result != null) {
				root.put("result", this.result);
			} else if (this.error != null) {
				JSONObject errorJSON = new JSONObject();
				errorJSON.put("code", this.error.code);
				if (this.error.message != null) {
					errorJSON.put("message", this.error.message);
				} else {
					errorJSON.put("message", JsonRpcResponseError.getDefaultMessage(this.error.code));
				}
				errorJSON.put("data", this.error.data);
				root.put("error", errorJSON);
			}
			root.put("id", this.id);
		} catch (JSONException e) {
		}
		return root.toString();
	}
}
