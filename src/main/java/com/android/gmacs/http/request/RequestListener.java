/*
 * Callback that receives a finished request's response and its transfer progress.
 */
package com.android.gmacs.http.request;

public interface RequestListener {

    void onRequestFinished(HttpRequest request, Response response);

    void onProgress(boolean uploading, long total, long transferred);
}
