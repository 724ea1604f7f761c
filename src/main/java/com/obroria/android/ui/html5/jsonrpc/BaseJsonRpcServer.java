/*
 * Answers calls from the page by reflection: the request's method name picks a public method that
 * takes a JsonRpcRequest and returns a JSONObject, and that method's result becomes the response.
 * Failures are turned into JsonRpcException codes, and writeResponse sends the response back
 * through the router.
 */
package com.obroria.android.ui.html5.jsonrpc;

import android.app.Activity;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseJsonRpcServer implements JsonRpcServer {

	protected Activity mActivity;
	protected JsonRpcRouter mRpcRouter;
	protected HostActivity mHostActivity;

	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	public void setJsonRpcRouter(JsonRpcRouter rpcRouter) {
		mRpcRouter = rpcRouter;
	}

	public void setHostActivity(HostActivity hostActivity) {
		mHostActivity = hostActivity;
	}

	public static interface HostActivity {

		public void onUpdateTitleForJs(String title);
		public void onUpdateTitleForJs(String title, String titleExt, String leftText, JSONObject leftData);

	}

	@Override
	public JsonRpcResponse onReceiveCall(JsonRpcRequest request) throws JsonRpcException {
		JsonRpcResponse response = null;
		Method method;
		try {
			// getMethod also finds inherited public methods, so subclasses add handlers just by
			// declaring them. Any lookup failure or wrong return type ends as METHOD_NOT_FOUND.
			method = this.getClass().getMethod(request.method, JsonRpcRequest.class);
			if (method.getReturnType() != JSONObject.class)
				throw new JsonRpcException(JsonRpcResponseError.METHOD_NOT_FOUND);
		} catch (Exception e) {
			throw new JsonRpcException(JsonRpcResponseError.METHOD_NOT_FOUND);
		}

		// Missing params become an empty object, so handlers never get null.
		if (request.params == null) {
			request.params = new JSONObject();
		}

		if (!(request.params instanceof JSONObject)) {
			throw new JsonRpcException(JsonRpcResponseError.INVALID_PARAMS);
		}

		JSONObject result = null;
		try {
			Object resultObject = method.invoke(this, request);
			if (resultObject != null) {
				result = (JSONObject) resultObject;
			}
		} catch (Exception e) {
			// invoke wraps a handler's exception, so its cause is checked: a JSONException means
			// INVALID_PARAMS, and anything else means INTERNAL_ERROR.
			if (e.getCause() instanceof JSONException) {
				throw new JsonRpcException(JsonRpcResponseError.INVALID_PARAMS);
			} else {
				throw new JsonRpcException(JsonRpcResponseError.INTERNAL_ERROR);
			}
		}

		// A null handler result gives a null response, and the router then writes nothing back. A
		// result holding "is_error" has that key removed and becomes an error built from its
		// "code", "message" and "data" keys.
		if (result != null) {
			if (result.has("is_error")) {
				result.remove("is_error");
				response = new JsonRpcResponse(request);
				JsonRpcResponseError error = new JsonRpcResponseError();
				error.code = result.optInt("code");
				error.message = result.optString("message");
				error.data = result.optJSONObject("data");
				response.error = error;
			} else {
				response = new JsonRpcResponse(request);
				response.result = result;
			}
		}

		return response;
	}

	@Override
	public void writeResponse(JsonRpcResponse response) {
		mRpcRouter.sendResponseToHtml5(response);
	}

}
