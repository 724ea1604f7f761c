/*
 * The error part of a response, with the standard JSON-RPC 2.0 codes. getDefaultMessage maps each
 * of the five codes to its text and every other code to "Server error".
 */
package com.obroria.android.ui.html5.jsonrpc;

import org.json.JSONObject;

public class JsonRpcResponseError {

	public static final int PARSE_ERROR = -32700;
	public static final int INVALID_REQUEST = -32600;
	public static final int METHOD_NOT_FOUND = -32601;
	public static final int INVALID_PARAMS = -32602;
	public static final int INTERNAL_ERROR = -32603;

	/**
	 * Holds code, message and data as they appear in the error object; data may be null.
	 */
	public int code;
	public String message;
	public JSONObject data;

	public static String getDefaultMessage(int errcode) {
		switch (errcode) {
		case PARSE_ERROR:
			return "Parse error";
		case INVALID_REQUEST:
			return "Invalid Request";
		case METHOD_NOT_FOUND:
			return "Method not found";
		case INVALID_PARAMS:
			return "Invalid params";
		case INTERNAL_ERROR:
			return "Internal error";
		default:
			return "Server error";
		}
	}
}
