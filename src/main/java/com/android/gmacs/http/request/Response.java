/*
 * Result of RequestRunner.execute: an HTTP status or a negative failure code, the response
 * headers, and the body as an in-memory or file-backed stream.
 */
package com.android.gmacs.http.request;

import com.obroria.core.util.Header;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;

public class Response {

    int statusCode;
    ArrayList<Header> headers;
    InputStream body;

    /**
     * Only 200, 201, 204 and 206 count; redirects and the negative codes do not.
     */
    public boolean isSuccessful() {
        return statusCode == HttpURLConnection.HTTP_OK
                || statusCode == HttpURLConnection.HTTP_CREATED
                || statusCode == HttpURLConnection.HTTP_NO_CONTENT
                || statusCode == HttpURLConnection.HTTP_PARTIAL;
    }
}
