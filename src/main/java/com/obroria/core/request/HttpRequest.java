/*
 * Holds a mutable description of an HTTP request and turns its parameters into body text. Setters
 * fill in the URL, the method (GET by default), headers, params, a listener, a tag and a thread
 * mode, and getters hand them back. getBody returns an explicitly held body when it is non-empty.
 * Otherwise, buildBody encodes the params either as a JSON object or as a URL-encoded query
 * string, depending on the method and headers.
 */
package com.obroria.core.request;

import android.text.TextUtils;

import com.obroria.core.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class HttpRequest {
    public enum ThreadMode {
        BACKGROUND, RESOURCE, FOREGROUND
    }

    /**
     * Volatile so that a read from another thread sees the latest value.
     */
    private volatile boolean cancelled = false;
    private String url;
    private String method = "GET";
    private String body;
    private ArrayList<com.obroria.core.util.Header> headers = new ArrayList<>();
    /**
     * Params reuse the header pair type, and duplicates are kept in insertion order.
     */
    private ArrayList<com.obroria.core.util.Header> params = new ArrayList<>();
    private ArrayList<Part> parts = new ArrayList<>();
    private DownloadListener callback;
    private String tag;
    private ThreadMode threadMode = ThreadMode.FOREGROUND;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void addHeader(String key, String value) {
        headers.add(new com.obroria.core.util.Header(key, value));
    }

    public void addParam(String name, String value) {
        params.add(new com.obroria.core.util.Header(name, value));
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setCallback(DownloadListener callback) {
        this.callback = callback;
    }

    public void setThreadMode(ThreadMode threadMode) {
        this.threadMode = threadMode;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    /**
     * These getters return the live lists, so anything a caller adds to them changes this request.
     */
    public ArrayList<com.obroria.core.util.Header> getHeaders() {
        return headers;
    }

    public ArrayList<com.obroria.core.util.Header> getParams() {
        return params;
    }

    public ArrayList<Part> getParts() {
        return parts;
    }

    public String getTag() {
        return tag;
    }

    public DownloadListener getCallback() {
        return callback;
    }

    public ThreadMode getThreadMode() {
        return threadMode;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * The match is case-sensitive, so "post" returns false and its params are encoded as a query
     * string.
     */
    boolean hasBody() {
        return "POST".equals(method) || "PUT".equals(method);
    }

    // Params are sent as JSON only when the first non-empty Content-Type header is application/json.
    String buildBody() throws UnsupportedEncodingException {
        String body;
        if (params.size() > 0) {
            boolean isJson = false;
            // Other methods always encode params as a query string, even when a JSON Content-Type
            // is set.
            if (hasBody()) {
                Iterator<com.obroria.core.util.Header> iterator = headers.iterator();
                while (iterator.hasNext()) {
                    com.obroria.core.util.Header header = iterator.next();
                    // The name match is case-sensitive, so a "content-type" header is skipped.
                    if (!header.name.equals("Content-Type") || TextUtils.isEmpty(header.value)) {
                        continue;
                    }
                    // The value must match exactly, so "application/json; charset=utf-8" falls
                    // back to the query form.
                    isJson = header.value.equals("application/json");
                    break;
                }
            }
            body = isJson ? buildJsonBody() : buildQuery();
        } else {
            body = "";
        }
        return body;
    }

    String getBody() throws UnsupportedEncodingException {
        // An empty stored body counts as absent, and the body is then rebuilt on every call rather
        // than cached.
        if (!TextUtils.isEmpty(body)) {
            return body;
        } else {
            return buildBody();
        }
    }

    private String buildQuery() throws UnsupportedEncodingException {
        StringBuilder bodyBuilder = new StringBuilder();
        for (com.obroria.core.util.Header param : params) {
            // A null value becomes empty, so params a="x y" and b=null produce "a=x+y&b=".
            String value = param.value == null ? "" : param.value;
            // Names are never encoded, so a name containing '&' or '=' splits the pair.
            value = URLEncoder.encode(value, "utf-8");
            bodyBuilder.append(param.name)
                    .append("=")
                    .append(value)
                    .append("&");
        }
        // Drops the trailing '&'; with no params the result stays empty.
        if (bodyBuilder.length() > 0) {
            bodyBuilder.deleteCharAt(bodyBuilder.length() - 1);
        }
        return bodyBuilder.toString();
    }

    private String buildJsonBody() {
        String body = "";
        try {
            JSONObject json = new JSONObject();
            for (com.obroria.core.util.Header param : params) {
                // A repeated name overwrites the earlier value.
                json.put(param.name, param.value);
            }
            body = json.toString();
        } catch (Exception e) {
            Logger.logException("network", e);
        }
        return body;
    }
}
