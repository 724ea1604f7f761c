package com.obroria.core.request;

import com.obroria.core.util.Header;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * What RequestRunner got for a request: the status code (negative for a failure before any
 * reply), the reply headers and the body stream.
 */
public class DownloadResult {
    public int statusCode;
    public ArrayList<Header> headers;
    public InputStream stream;

    /** 200, 201, 204 and 206 count as success. */
    public boolean isSuccess() {
        // HTTP_OK is 200; 201 Created, 204 No Content and 206 Partial Content count as well.
        return statusCode == HttpURLConnection.HTTP_OK || statusCode == 201
                || statusCode == 204 || statusCode == 206;
    }

    /** A successful body may be written to a file (the request's tag, or a cache file). */
    public boolean isFileMode() {
        // Uses the same codes as isSuccess, so an error body is never written to a file.
        return isSuccess();
    }

    public InputStream getInputStream() {
        return stream;
    }
}
