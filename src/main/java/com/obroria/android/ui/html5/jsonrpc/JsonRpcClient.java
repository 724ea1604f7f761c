package com.obroria.android.ui.html5.jsonrpc;

/**
 * Native side that sends calls to the page and receives their replies.
 */
public interface JsonRpcClient {

	/**
	 * send rpc call to js
	 */
	public void sendCall(JsonRpcRequest request);

	/**
	 * notify client receive a response from js
	 */
	public void onReceiveResponse(JsonRpcResponse response);
}
