/*
 * A checked exception that carries a JSON-RPC error code. Its message is the code's default text,
 * so METHOD_NOT_FOUND gives "Method not found".
 */
package com.obroria.android.ui.html5.jsonrpc;

public class JsonRpcException extends Exception {

	private static final long serialVersionUID = 1932289676521177227L;

	private int mErrCode = 0;

	public JsonRpcException(int errCode) {
		super(JsonRpcResponseError.getDefaultMessage(errCode));
		mErrCode = errCode;
	}

	public int getErrCode() {
		return mErrCode;
	}
}
