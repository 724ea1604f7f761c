/*
 * Describes one HTTP request and turns its parameters into a string. getBodyContent returns
 * rawBody when it is non-empty and otherwise calls buildParams. buildParams sends JSON only for
 * POST or PUT requests whose first non-empty Content-Type header is exactly application/json, and
 * URL-encoded form pairs in every other case.
 */
package com.android.gmacs.http.request;

import android.text.TextUtils;

import com.obroria.core.util.Header;
import com.obroria.core.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class HttpRequest {
    private String url;
    private String method = "GET";
    private String body;
    private String rawBody;
    private ArrayList<Header> headers = new ArrayList<Header>();
    private ArrayList<Header> params = new ArrayList<Header>();
    private ArrayList<UploadFile> files = new ArrayList<UploadFile>();
    private RequestListener callback;
    private RequestPriority priority = RequestPriority.FOREGROUND;
    /**
     * Volatile, so a read on one thread sees the latest write from another.
     */
    private volatile boolean cancelled;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCallback(RequestListener callback) {
        this.callback = callback;
    }

    public void setPriority(RequestPriority priority) {
        this.priority = priority;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public ArrayList<Header> getHeaders() {
        return headers;
    }

    public ArrayList<Header> getParams() {
        return params;
    }

    public ArrayList<UploadFile> getFiles() {
        return files;
    }

    public String getBody() {
        return body;
    }

    public RequestListener getCallback() {
        return callback;
    }

    public RequestPriority getPriority() {
        return priority;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    boolean isBodyMethod(){
        // The comparison is case-sensitive, so "post" counts as a non-body method and gets form
        // encoding.
        return "POST".equals(method) || "PUT".equals(method);
    }

    String buildParams() throws UnsupportedEncodingException {
        if (params.size() > 0) {
            boolean isJsonRequest = false;
            if (isBodyMethod()) {
                // the first non-empty Content-Type header decides the body format
                for (Header header : headers) {
                    // Both the header name and the value must match exactly, so "application/json;
                    // charset=utf-8" falls back to form encoding.
                    if (header.name.equals("Content-Type") &&
                            !TextUtils.isEmpty(header.value)) {
                        isJsonRequest = header.value.equals("application/json");
                        break;
                    }
                }
            }
            if (isJsonRequest) {
                return buildJsonParams();
            } else {
                return buildFormParams();
            }
        }
        // With no params the result is empty for every method and content type.
        return "";
    }

    String getBodyContent() throws UnsupportedEncodingException {
        // rawBody wins even when params are set, so params are then left out of the body.
        return !TextUtils.isEmpty(rawBody) ? rawBody : buildParams();
    }

    private String buildFormParams() throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Header header : params) {
            // Values are URL-encoded for every method, and a null value becomes an empty string.
            // Names are never encoded.
            String value = header.value == null ? "" : URLEncoder.encode(header.value, "utf-8");
            // For params a=1 and b=null the loop builds "a=1&b=&", and the trailing ampersand is
            // removed below.
            sb.append(header.name).append("=").append(value).append("&");
        }

        // The guard keeps deleteCharAt from getting index -1 when params is empty.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    private String buildJsonParams() {
        String paramsContent = "";
        try {
            JSONObject paramsObject = new JSONObject();
            for (Header header : params) {
                // A later param with the same name overwrites an earlier one, and a null value
                // removes the key.
                paramsObject.put(header.name, header.value);
            }
            paramsContent = paramsObject.toString();
        } catch (Exception e) {
            // On failure paramsContent keeps its initial empty string, so the body is sent empty.
            Logger.logException("network", e);
        }
        return paramsContent;
    }

    /**
     * New requests start at FOREGROUND unless setPriority changes it.
     */
    public static enum RequestPriority {
        BACKGROUND,
        RESOURCE,
        FOREGROUND,
    }
}
