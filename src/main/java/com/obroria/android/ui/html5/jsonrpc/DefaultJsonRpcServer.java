/*
 * A server with no handlers of its own: onActivityResult returns false and destoryRecord does
 * nothing.
 */
package com.obroria.android.ui.html5.jsonrpc;

import android.content.Intent;

public class DefaultJsonRpcServer extends BaseJsonRpcServer {

	public DefaultJsonRpcServer() {
		super();
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void destoryRecord() {
	}
}
