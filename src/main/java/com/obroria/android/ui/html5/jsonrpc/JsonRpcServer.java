package com.obroria.android.ui.html5.jsonrpc;

/**
 * Handles calls from the page. A null from onReceiveCall means no reply is written.
 */
public interface JsonRpcServer {

	/**
	 * receive a rpc call from js
	 */
	public JsonRpcResponse onReceiveCall(JsonRpcRequest request) throws JsonRpcException;

	/**
	 * response rpc call from js
	 */
	public void writeResponse(JsonRpcResponse response);
}
