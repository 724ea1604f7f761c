/*
 * Callback a JsonRpcClient runs with the page's reply to the request that carried it.
 */
package com.obroria.android.ui.html5.jsonrpc;

public interface JsonRpcResponseListener {

	public void onResponse(JsonRpcResponse response);
}
