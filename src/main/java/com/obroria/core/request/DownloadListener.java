package com.obroria.core.request;

/**
 * Told by RequestRunner about a request's progress and its end. onProgress gets (done, total,
 * current); onComplete gets the result of the last attempt.
 */
public interface DownloadListener {
    void onProgress(boolean done, long total, long current);

    /**
     * result may carry a negative statusCode when no reply came at all.
     */
    void onComplete(HttpRequest request, DownloadResult result);
}
