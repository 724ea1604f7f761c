/*
 * Links a WebView page to a native JsonRpcClient and JsonRpcServer. Outgoing messages are turned
 * into JSON text and delivered by loading a javascript: URL that calls the page's
 * window.GJNativeAPI.onMessage, or _onMessage when onMessage is missing. Incoming text arrives
 * through the bridge's send method and is parsed on the view's thread. A request goes to the
 * server and a response goes to the client. Both must be set before messages arrive.
 */
package com.obroria.android.ui.html5.jsonrpc;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;
import com.obroria.android.ui.html5.LocalStorage;
import com.obroria.core.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRpcRouter {

	WebView mWebView;

	JsonRpcClient mRpcClient;
	JsonRpcServer mRpcServer;

	public JsonRpcRouter(WebView view) {
		mWebView = view;
		mWebView.addJavascriptInterface(new GJNativeAPI(), "GJNativeAPI");
		mWebView.addJavascriptInterface(new LocalStorage(), "GJLocalStorage");
	}

	public WebView getWebView() {
		return mWebView;
	}

	public void setJsonRpcClient(JsonRpcClient rpcClient) {
		mRpcClient = rpcClient;
	}

	public JsonRpcClient getJsonRpcClient() {
		return mRpcClient;
	}

	public void setJsonRpcServer(JsonRpcServer rpcServer) {
		mRpcServer = rpcServer;
	}

	public JsonRpcServer getJsonRpcServer() {
		return mRpcServer;
	}

	public void sendRequestToHtml5(JsonRpcRequest request) {
		String rpcString = request.getRpcString();
		sendRpcStringToHtml5(rpcString);
	}

	public void sendResponseToHtml5(JsonRpcResponse response) {
		String rpcString = response.getRpcString();
		sendRpcStringToHtml5(rpcString);
	}

	public void sendRpcStringToHtml5(String rpcString) {
		// Backslashes are doubled first and single quotes escaped after, so the escapes just added
		// are not doubled again. The JSON can then sit inside a single-quoted script string; for
		// example, it's becomes it\'s.
		String processedRpcString = rpcString.replace("\\", "\\\\").replaceAll("'", "\\\\'");
		final String script = "javascript:" +
				"window.GJNativeAPI.onMessage ?" +
				" window.GJNativeAPI.onMessage('" + processedRpcString + "')" +
				" : window.GJNativeAPI._onMessage('" + processedRpcString + "')";
		// Each backslash that stands right before a double quote gets a further backslash. JSON's
		// \" was already \\" after the first step and ends as \\\".
		final String src = script.replaceAll("\\\\\"", "\\\\\\\\\"");
		// post makes loadUrl run on the view's thread, whatever thread calls this method.
		mWebView.post(new Runnable() {
			@Override
			public void run() {
				Logger.debug("html5-rpc", "--> " + src);
				mWebView.loadUrl(src);
			}
		});
	}

	/**
	 * The page calls these methods from a background thread, so each one hands its work to the
	 * view with post.
	 */
	public class GJNativeAPI {

		@JavascriptInterface
		public void send(final String message) {
			Logger.info("html5-rpc", "<-- " + message);
			mWebView.post(new Runnable() {

				@Override
				public void run() {
					if (mWebView.getContext() instanceof Activity && ((Activity)mWebView.getContext()).isFinishing())
						return;
					// Text that does not parse, or has the wrong version, gives null and is
					// ignored.
					Object obj = parseRpcString(message);
					if (obj instanceof JsonRpcRequest) {
						JsonRpcRequest request = (JsonRpcRequest) obj;
						JsonRpcResponse response = null;
						try {
							// A thrown code becomes an error with no message, and getRpcString
							// then fills in the default text.
							response = mRpcServer.onReceiveCall(request);
						} catch (JsonRpcException e) {
							response = new JsonRpcResponse(request);
							JsonRpcResponseError error = new JsonRpcResponseError();
							error.code = e.getErrCode();
							response.error = error;
						}
						if (response != null) {
							mRpcServer.writeResponse(response);
						}
					} else if (obj instanceof JsonRpcResponse) {
						JsonRpcResponse response = (JsonRpcResponse) obj;
						mRpcClient.onReceiveResponse(response);
					}
				}
			});
		}

		@JavascriptInterface
		public void _onMessage(final String message) {
			mWebView.post(new Runnable() {

				@Override
				public void run() {
					if (mWebView.getContext() instanceof Activity && ((Activity)mWebView.getContext()).isFinishing())
						return;
					try {
						JSONObject root = new JSONObject(message);
						// Only messages with an id get a reply. For example, back() sent to a page
						// without onMessage gets METHOD_NOT_FOUND, has no result, and so its
						// listener finishes the Activity.
						if (root.has("id")) {
							JSONObject response = new JSONObject();
							try {
								response.put("jsonrpc", JsonRpcRequest.DEFAULT_JSONRPC);
								response.put("id", root.optString("id"));
								JSONObject error = new JSONObject();
								error.put("code", JsonRpcResponseError.METHOD_NOT_FOUND);
								error.put("message", JsonRpcResponseError.getDefaultMessage(JsonRpcResponseError.METHOD_NOT_FOUND));
								response.put("error", error);
							} catch (JSONException e) {
							}

							send(response.toString());
						}
					} catch (JSONException e) {
						JSONObject error = new JSONObject();
						try {
							error.put("jsonrpc", JsonRpcRequest.DEFAULT_JSONRPC);
							JSONObject err = new JSONObject();
							err.put("code", JsonRpcResponseError.PARSE_ERROR);
							err.put("message", JsonRpcResponseError.getDefaultMessage(JsonRpcResponseError.PARSE_ERROR));
							error.put("error", err);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						send(error.toString());
					}
				}
			});
		}
	}

	/**
	 * The version must be "2.0". A non-empty method makes a request, and anything else makes a
	 * response. A missing id becomes "". For example, {"jsonrpc":"2.0","id":"7","result":{}}
	 * becomes a response with id "7".
	 */
	final Object parseRpcString(String rpcString) {
		Object result = null;
		try {
			JSONObject root = new JSONObject(rpcString);
			String jsonrpc = root.optString("jsonrpc");
			if (JsonRpcRequest.DEFAULT_JSONRPC.equals(jsonrpc)) {
				String method = root.optString("method");
				String id = root.optString("id");
				if (!TextUtils.isEmpty(method)) {
					JsonRpcRequest request = new JsonRpcRequest();
					request.jsonrpc = jsonrpc;
					request.method = method;
					request.params = root.optJSONObject("params");
					request.id = id;
					result = request;
				} else {
					JsonRpcResponse response = new JsonRpcResponse();
					response.jsonrpc = jsonrpc;
					response.result = root.optJSONObject("result");
					JSONObject error = root.optJSONObject("error");
					if (error != null) {
						response.error = new JsonRpcResponseError();
						response.error.code = error.optInt("code");
						response.error.message = error.optString("message");
						response.error.data = error.optJSONObject("data");
					}
					response.id = id;
					result = response;
				}
			}
		} catch (Exception e) {
			if (Logger.enabled) {
				Logger.logException("JsonRpc", e);
			}
		}
		return result;
	}
}
