/*
 * Runs HTTP requests over HttpURLConnection, with retries, GET redirects, multipart file uploads,
 * gzip bodies, and large responses saved to files. execute builds the headers and URL, writes the
 * body, reads the status, and then either follows a redirect or turns the body into an in-memory
 * or file-backed stream. It logs each exchange and finally hands the Response to the request's
 * listener. The runner is a lazily created singleton; its default header list is shared with every
 * request. A cancelled request is detected between steps by throwing RequestCanceledException,
 * which execute turns into a null result with no callback.
 */
package com.android.gmacs.http.request;

import android.content.Context;
import android.text.TextUtils;

import com.android.gmacs.util.AppContext;
import com.obroria.core.util.FileUtils;
import com.obroria.core.util.Header;
import com.obroria.core.util.Logger;
import com.obroria.core.util.NetworkUtils;
import com.android.gmacs.util.StreamUtils;
import com.android.gmacs.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class RequestRunner {
    /**
     * Both timeouts are in milliseconds and apply to every connection this runner opens.
     */
    private static int connectTimeout = 20000;
    private static int readTimeout = 20000;
    private static RequestRunner instance;
    private ThreadPoolExecutor executor;
    private Context context;
    /**
     * Default headers added to each connection, except where the request already has a non-empty
     * header with the same name.
     */
    private ArrayList<Header> headers = new ArrayList<>();

    /**
     * Source of the per-attempt log tag; it is only read and incremented through nextRequestId.
     */
    private static int requestCounter = 0;

    private File cacheDir;

    /**
     * Multipart separator, used both in the Content-Type header and between the body parts.
     */
    private static final String BOUNDARY  = "---------------------------7da2137580612";

    private RequestRunner() {
        context = AppContext.context;
        cacheDir = new File(context.getCacheDir(), "network");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        // A fixed pool of seven threads with no idle timeout. The PriorityBlockingQueue is
        // unbounded, so extra tasks wait in it, ordered by RequestTaskComparator, rather than
        // being rejected.
        executor = new ThreadPoolExecutor(7, //core pool size
                7, //max pool size
                0, //keep alive time
                TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(5, new RequestTaskComparator(this)));
    }

    /**
     * Synchronized so that concurrent first calls create only one runner.
     */
    public synchronized static RequestRunner getInstance() {
        if (instance == null) {
            instance = new RequestRunner();
        }
        return instance;
    }

    /**
     * Replaces the list reference; applyDefaultHeaders locks whichever list is current when it
     * runs.
     */
    public void setHeaders(ArrayList<Header> headers) {
        this.headers = headers;
    }

    /**
     * Queue entry for the pool. run discards execute's return value, so the result reaches the
     * caller only through the request's callback.
     */
    class RequestTask implements Runnable {

        HttpRequest request;
        RequestRunner runner;
        @Override
        public void run() {
            runner.execute(request);
        }
    }

    /**
     * Negative status codes report failures: -1 means an IOException while offline, -2 means an
     * IOException while online, and -3 means any other exception or a redirect that cannot be
     * followed. Example: two IOExceptions while online raise retryCount to 2, the loop ends, and
     * the callback receives -2. A cancelled request returns null and skips the callback.
     */
    public Response execute(HttpRequest request) {
        int retryCount = 0;
        Response response = null;
        ArrayList<String> visitedUrls = new ArrayList<String>();
        // At most two attempts run; a followed redirect uses "continue" without touching
        // retryCount, and a redirect to an already requested URL is not followed.
        while (retryCount < 2) {
            HttpURLConnection connection = null;
            // A fresh Response and log tag are made on every pass, so only the last attempt's
            // result reaches the callback.
            response = new Response();
            String tag = String.valueOf(nextRequestId());
            try {
                checkNotCanceled(request);
                boolean hasFiles = false;
                // Files are only sent for body methods; for other methods they are ignored.
                if (request.isBodyMethod() && request.getFiles().size() > 0) {
                    hasFiles = true;
                }
                boolean gzip = false;
                ArrayList<Header> headers = request.getHeaders();
                if (request.isBodyMethod()) {
                    if (hasFiles) {
                        // Removes the last non-empty Content-Type, so the multipart type with the
                        // boundary takes its place.
                        removeHeader(headers, "Content-Type");
                        headers.add(new Header("Content-Type", "multipart/form-data;boundary=" + BOUNDARY));
                    } else {
                        if (findHeader(headers, "Content-Type") == null) {
                            headers.add(new Header("Content-Type", "application/x-www-form-urlencoded"));
                        }
                    }
                }

                String requestUrl = request.getUrl();
                if (!request.isBodyMethod()) {
                    String queryString = request.buildParams();
                    if (!TextUtils.isEmpty(queryString)) {
                        if (requestUrl.indexOf("?") > -1) {
                            requestUrl += "&" + queryString;
                        } else {
                            requestUrl += "?" + queryString;
                        }
                    }
                }

                checkNotCanceled(request);
                connection = (HttpURLConnection) new URL(requestUrl).openConnection();
                connection.setConnectTimeout(connectTimeout);
                connection.setReadTimeout(readTimeout);
                connection.setRequestMethod(request.getMethod());
                connection.setDoInput(true);
                for (Header header : headers) {
                    connection.addRequestProperty(header.name, header.value);
                    // The name and value must match exactly, including case, for the body to be
                    // compressed.
                    if (header.name.equals("Content-Encoding") && header.value.equals("gzip")) {
                        gzip = true;
                    }
                }
                // Request headers are added first; defaults fill in only the names the request
                // lacks.
                applyDefaultHeaders(connection, headers);
                // Captured before the body is written, because HttpURLConnection refuses to return
                // request properties once it is connected.
                Map<String, List<String>> requestProperties = connection.getRequestProperties();

                //write body
                checkNotCanceled(request);
                String logRequestBody = null;
                if (request.isBodyMethod()) {
                    connection.setDoOutput(true);
                    connection.setUseCaches(false);

                    if (hasFiles) {
                        // Streamed in chunks, so a large file is not held in memory and the
                        // progress follows the transfer.
                        connection.setChunkedStreamingMode(0);
                        logRequestBody = writeMultipartBody(connection, request, headers);
                    } else {
                        String body = request.getBodyContent();
                        if (!TextUtils.isEmpty(body)) {
                            byte[] bodyBytes = body.getBytes("utf-8");
                            if (gzip) {
                                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                                GZIPOutputStream gzipStream = new GZIPOutputStream(byteStream);
                                gzipStream.write(bodyBytes, 0, bodyBytes.length);
                                gzipStream.close();
                                connection.getOutputStream().write(byteStream.toByteArray());
                            } else {
                                DataOutputStream ds = new DataOutputStream(connection.getOutputStream());
                                ds.write(bodyBytes);
                                ds.close();
                            }
                        }
                    }
                }
                final RequestLog log = new RequestLog();
                log.tag = tag;
                log.connection = connection;
                log.request = request;
                log.response = response;
                log.requestProperties = requestProperties;
                log.requestBody = logRequestBody;

                checkNotCanceled(request);
                // getResponseCode completes the exchange, so cancellation is checked again after
                // it.
                response.statusCode = connection.getResponseCode();
                response.headers = parseHeaders(connection);
                checkNotCanceled(request);
                InputStream inputStream;
                // Codes of 400 and above have their body on the error stream, which can be null;
                // readIntoBuffer then returns null.
                if (response.statusCode < 400) {
                    inputStream = connection.getInputStream();
                } else {
                    inputStream = connection.getErrorStream();
                }
                if (isRedirectStatus(response.statusCode)) {
                    HttpRequest redirectRequest = buildRedirectRequest(connection, request);
                    // The URL just requested is recorded, so a chain that loops back stops with -3
                    // instead of cycling.
                    visitedUrls.add(request.getUrl());
                    if (redirectRequest != null && !visitedUrls.contains(redirectRequest.getUrl())) {
                        logResponse(log);
                        request = redirectRequest;
                        continue;
                    } else {
                        // A redirect that cannot be followed (a non-GET method, no Location
                        // header or a URL already requested) is reported as -3, not as the 3xx code.
                        response.statusCode = -3;
                    }
                } else {
                    // A non-null file means the body is saved to disk rather than held in memory;
                    // see openCacheFile for when that happens.
                    File cacheFile = openCacheFile(connection, request, response);
                    if (cacheFile != null) {
                        saveResponseToFile(request, connection, inputStream, cacheFile);
                        inputStream = new FileInputStream(cacheFile);
                        // The returned stream decompresses on the fly, and the file on disk is
                        // also replaced by its decompressed copy.
                        if ("gzip".equals(connection.getHeaderField("Content-Encoding"))) {
                            inputStream = new GZIPInputStream(inputStream);
                            gunzipFile(cacheFile);
                        }
                    } else {
                        inputStream = readIntoBuffer(request, inputStream);
                        if ("gzip".equals(connection.getHeaderField("Content-Encoding"))) {
                            inputStream = new GZIPInputStream(inputStream);
                            // Buffering a second time leaves the body decompressed in a
                            // ByteArrayInputStream, which supports mark and reset for logResponse.
                            inputStream = readIntoBuffer(request, inputStream);
                        }
                    }
                    response.body = inputStream;
                    log.responseBody = inputStream;
                }

                // Also catches a cancellation that readIntoBuffer swallowed and turned into a null
                // body.
                checkNotCanceled(request);
                if (hasFiles && request.getCallback() != null) {
                    // Reported as complete once the response has arrived, since the streamed
                    // chunks may not reach the computed total.
                    long totalSize = totalUploadSize(request);
                    request.getCallback().onProgress(true, totalSize, totalSize);
                }

                logResponse(log);
                break;
            } catch (RequestCanceledException e) {
                Logger.logException(buildLogTag(tag), e);
                return null;
            } catch(IOException e) {
                Logger.logException(buildLogTag(tag), e);
                // Being offline ends the loop at once; an online failure is retried while
                // retryCount stays below 2.
                if (NetworkUtils.isNetworkConnected()) {
                    retryCount++;
                    response.statusCode = -2;
                } else {
                    response.statusCode = -1;
                    break;
                }
            } catch(Exception e) {
                Logger.logException(buildLogTag(tag), e);
                retryCount++;
                response.statusCode = -3;
            } finally {
                if (connection != null) {
                    try {
                        connection.disconnect();
                    } catch (Exception ignored) {

                    }
                }
            }
        }

        // After a followed redirect, request refers to the redirect request, which carries the
        // same callback.
        if (request.getCallback() != null) {
            request.getCallback().onRequestFinished(request, response);
        }
        return response;
    }

    /**
     * Throws an unchecked exception so that cancellation can escape helpers that do not declare
     * it.
     */
    private void checkNotCanceled(HttpRequest request) {
        if (request.isCancelled()) {
            throw new RequestCanceledException("request has already been canceled!");
        }
    }

    /**
     * Writes each param as a text part, then each file as a part with its own headers, bytes and
     * trailing CRLF, and ends with the closing boundary. It returns the same text for logging,
     * with each file's content replaced by "[file, N bytes]".
     */
    private String writeMultipartBody(HttpURLConnection conn, HttpRequest request, ArrayList<Header> headers) throws IOException {
        OutputStream outputStream = conn.getOutputStream();
        StringBuilder logBuilder = new StringBuilder();
        StringBuilder temp = new StringBuilder();

        ArrayList<Header> params = request.getParams();
        for (Header pair : params) {
            temp.append("--").append(BOUNDARY).append("\r\n");
            temp.append("Content-Disposition: form-data; name=\"" + pair.name + "\"\r\n\r\n");
            temp.append(pair.value);
            temp.append("\r\n");
        }
        logBuilder.append(temp.toString());
        outputStream.write(temp.toString().getBytes("UTF-8"));

        ArrayList<UploadFile> uploadFiles = request.getFiles();
        long totalWritten = 0;
        long totalSize = totalUploadSize(request);
        for (UploadFile uploadFile : uploadFiles) {
            if (TextUtils.isEmpty(uploadFile.fileName)) {
                // Example: "/sdcard/a/b.jpg" becomes "b.jpg"; a path with no "/" is used whole.
                uploadFile.fileName = uploadFile.filePath.substring(uploadFile.filePath.lastIndexOf("/") + 1);
            }
            temp.setLength(0);
            temp.append("--").append(BOUNDARY).append("\r\n");
            temp.append("Content-Disposition: form-data;name=\"" + uploadFile.fieldName + "\";filename=\"" + uploadFile.fileName + "\"\r\n");
            temp.append("Content-Type: " + uploadFile.contentType + "\r\n\r\n");
            logBuilder.append(temp.toString());
            outputStream.write(temp.toString().getBytes("UTF-8"));

            byte[] buffer = new byte[4096];
            FileInputStream inputStream = new FileInputStream(uploadFile.filePath);
            // Starting at 0 makes the first chunk of each file report progress immediately; after
            // that, reports come at most every 200 ms.
            long lastCallbackTime = 0;
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
                totalWritten += read;
                checkNotCanceled(request);
                // totalWritten counts only file bytes, while totalSize includes the 1024-byte
                // allowance from totalUploadSize.
                if (totalSize > 0 && (totalWritten == totalSize || System.currentTimeMillis() - lastCallbackTime > 200)) {
                    if (request.getCallback() != null) {
                        request.getCallback().onProgress(false, totalSize, totalWritten);
                        lastCallbackTime = System.currentTimeMillis();
                    }
                }
            }
            logBuilder.append("[file, ").append(new File(uploadFile.filePath).length()).append(" bytes]");
            logBuilder.append("\r\n");
            outputStream.write("\r\n".getBytes("UTF-8"));
        }
        logBuilder.append("--" + BOUNDARY + "--");
        outputStream.write(("--" + BOUNDARY + "--").getBytes("UTF-8"));
        return logBuilder.toString();
    }

    /**
     * Defaults with an empty value are never sent.
     */
    private void applyDefaultHeaders(HttpURLConnection conn, ArrayList<Header> headers) {
        if (this.headers != null) {
            synchronized (this.headers) {
                for (Header header : this.headers) {
                    if (!TextUtils.isEmpty(header.value) && findHeader(headers, header.name) == null) {
                        conn.addRequestProperty(header.name, header.value);
                    }
                }
            }
        }
    }

    /**
     * Matching is case-sensitive, and an entry with an empty value counts as absent.
     */
    private Header findHeader(ArrayList<Header> headers, String name) {
        for (Header header : headers) {
            if (header.name.equals(name) && !TextUtils.isEmpty(header.value)) {
                return header;
            }
        }
        return null;
    }

    /**
     * Scans from the end and removes only the last non-empty match.
     */
    private void removeHeader(ArrayList<Header> headers, String name) {
        for (int i = headers.size() - 1; i >= 0; i--) {
            if (headers.get(i).name.equals(name) && !TextUtils.isEmpty(headers.get(i).value)) {
                headers.remove(i);
                break;
            }
        }
    }

    /**
     * Example: files of 3000 and 5000 bytes give 9024, including the 1024-byte allowance for the
     * multipart headers. A file that does not exist has length 0, and with no bytes at all the
     * result stays 0, which turns off progress reports.
     */
    private long totalUploadSize(HttpRequest request) {
        long size = 0;
        for (UploadFile uploadFile : request.getFiles()) {
            size += new File(uploadFile.filePath).length();
        }
        if (size > 0) {
            size += 1024;
        }
        return size;
    }

    /**
     * Accepts 301, 302 and 307; any other 3xx code is handled as an ordinary response.
     */
    private boolean isRedirectStatus(int statusCode) {
        return statusCode == HttpURLConnection.HTTP_MOVED_PERM
                    || statusCode == HttpURLConnection.HTTP_MOVED_TEMP
                    || statusCode == 307;
    }

    /**
     * Only GET requests with a Location header are followed. The new request copies the priority,
     * the body (the target file path) and the callback, but not the headers or params.
     */
    private HttpRequest buildRedirectRequest(HttpURLConnection conn, HttpRequest request) {
        if ("GET".equals(request.getMethod())) {
            String newUrl = conn.getHeaderField("Location");
            if (newUrl != null) {
                HttpRequest redirectRequest = new HttpRequest();
                redirectRequest.setMethod("GET");
                redirectRequest.setUrl(newUrl);
                redirectRequest.setPriority(request.getPriority());
                redirectRequest.setBody(request.getBody());
                redirectRequest.setCallback(request.getCallback());
                return redirectRequest;
            }
        }
        return null;
    }

    private long getContentLength(HttpURLConnection connection) {
        String length = connection.getHeaderField("Content-Length");
        // A missing header gives 0, which disables progress reports and the large-body check.
        return length != null ? Integer.parseInt(length) : 0;
    }

    /**
     * A non-empty request body is taken as the destination file path for a successful response.
     * Without one, a successful response is sent to a timestamp-named cache file only when its
     * Content-Length exceeds 512000 bytes. Any other case returns null and is buffered in memory.
     */
    private File openCacheFile(HttpURLConnection conn, HttpRequest request, Response response) {
        if (!TextUtils.isEmpty(request.getBody())) {
            if (response.isSuccessful()) {
                return new File(request.getBody());
            }
        } else {
            if (response.isSuccessful()) {
                long contentLength = getContentLength(conn);
                if (contentLength > 500 * 1024) {
                    return FileUtils.getCacheFile("net", String.valueOf(System.currentTimeMillis()));
                }
            }
        }

        return null;
    }

    /**
     * Streams the body to the file and reports progress as a download, at most every 200 ms and
     * when the byte count reaches Content-Length. Any failure, including cancellation, deletes the
     * partial file and rethrows.
     */
    private void saveResponseToFile(HttpRequest request, HttpURLConnection conn, InputStream inputStream, File to) throws Exception {
        long contentLength = getContentLength(conn);
        int readSize = 0;
        long totalRead = 0;
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(to);

            byte[] buffer = new byte[4096];
            long lastCallbackTime = 0;
            while ((readSize = inputStream.read(buffer)) > -1) {
                checkNotCanceled(request);
                output.write(buffer, 0, readSize);
                totalRead += readSize;
                if (contentLength > 0 && (totalRead == contentLength || System.currentTimeMillis() - lastCallbackTime > 200)) {
                    if (request.getCallback() != null) {
                        request.getCallback().onProgress(false, contentLength, totalRead);
                        lastCallbackTime = System.currentTimeMillis();
                    }
                }
            }

            output.flush();
        } catch (Exception e) {
            to.delete();
            throw e;
        } finally {
            StreamUtils.closeQuietly(output);
        }
    }

    /**
     * Reads the whole stream in 512-byte chunks and always closes the source. Any Throwable,
     * including cancellation, is logged and gives null.
     */
    private ByteArrayInputStream readIntoBuffer(HttpRequest request, InputStream inputStream) {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            int read;
            byte[] data = new byte[512];
            while ((read = inputStream.read(data)) != -1) {
                checkNotCanceled(request);
                buffer.write(data, 0, read);
            }
            return new ByteArrayInputStream(buffer.toByteArray());
        } catch (Throwable e) {
            Logger.logException("RequestRunner", e);
        } finally {
            StreamUtils.closeQuietly(inputStream);
        }
        return null;
    }

    /**
     * Decompresses into a sibling "<path>.unzip" file, then renames it over the original. renameTo
     * reports failure through its return value, not by throwing.
     */
    private void gunzipFile(File file) {
        InputStream gzi = null;
        OutputStream out = null;
        File tempFile = new File(file.getAbsolutePath() + ".unzip");
        try {
            FileInputStream sourceFile = new FileInputStream(file);
            gzi = new GZIPInputStream(sourceFile);
            out = new FileOutputStream(tempFile);
            StreamUtils.copy(gzi, out);
        } catch (Exception e) {
            Logger.logException("RequestRunner", e);
        } finally {
            StreamUtils.closeQuietly(out);
            StreamUtils.closeQuietly(gzi);
        }

        try {
            tempFile.renameTo(file);
        } catch (Exception e) {
            Logger.logException("RequestRunner", e);
        }
    }

    private ArrayList<Header> parseHeaders(HttpURLConnection conn) {
        ArrayList<Header> headers = new ArrayList<>();
        Map<String, List<String>> headerFields = conn.getHeaderFields();
        if (headerFields != null) {

            for (Map.Entry<String, List<String>> pair : headerFields.entrySet()) {
                String key = pair.getKey();
                // The status line appears with a null key and is stored under "".
                if (key == null) {
                    key = "";
                }
                for (String value : pair.getValue()) {
                    headers.add(new Header(key, value));
                }
            }
        }

        return headers;
    }

    /**
     * Snapshot of one attempt's request and response, passed to logResponse.
     */
    private static class RequestLog {
        private String tag;
        private HttpURLConnection connection;
        private HttpRequest request;
        private Response response;
        private InputStream responseBody;
        private Map<String, List<String>> requestProperties;
        private String requestBody;
    }

    /**
     * Does nothing unless Logger.enabled. The body is read in full only when the stream supports
     * mark and reset; reset rewinds it so the caller still gets the whole body.
     */
    private void logResponse(final RequestLog log) {
        if (Logger.enabled) {
            String logTag = buildLogTag(log.tag);

            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("\n");
            try {
                logBuilder.append(log.request.getMethod()).append(" ").append(log.connection.getURL().toString()).append("\n");
                if (log.request.getHeaders() != null) {
                    for (Map.Entry<String, List<String>> pair : log.requestProperties.entrySet()) {
                        String key = pair.getKey();
                        if (!TextUtils.isEmpty(key)) {
                            List<String> values = pair.getValue();
                            for (String value : values) {
                                logBuilder.append(key).append(": ").append(value).append("\n");
                            }
                        }
                    }
                }

                if (log.request.getFiles().size() > 0) {
                    logBuilder.append(" \n");
                    logBuilder.append(log.requestBody).append("\n");
                } else {
                    if (log.request.isBodyMethod()) {
                        logBuilder.append(" \n");
                        logBuilder.append(log.request.getBodyContent()).append("\n");
                    }
                }

                logBuilder.append("==================================\n");
                logBuilder.append("HTTP/1.1 ").append(log.connection.getResponseCode()).append(" ").append(log.connection.getResponseMessage()).append("\n");
                Map<String, List<String>> headerFields = log.connection.getHeaderFields();
                if (headerFields != null) {
                    for (Map.Entry<String, List<String>> pair : headerFields.entrySet()) {
                        String key = pair.getKey();
                        if (!TextUtils.isEmpty(key)) {
                            for (String value : pair.getValue()) {
                                logBuilder.append(key).append(": ").append(value).append("\n");
                            }
                        }
                    }
                }

                logBuilder.append(" \n");
                if (log.responseBody != null) {
                    if (log.responseBody.markSupported()) {
                        String bodyString = StreamUtils.readAsString(log.responseBody);
                        log.responseBody.reset();
                        if (!TextUtils.isEmpty(bodyString)) {
                            logBuilder.append("response body(formatted): ").append(StringUtils.unescapeUnicode(bodyString)).append("\n");
                        }
                    } else {
                        logBuilder.append("response body: [").append(log.responseBody.available()).append(" bytes]").append("\n");
                    }
                }

                logBuilder.append("---------------------------------------------------------------------------------------\n");

                //choose the log level
                if (log.request.getBody() != null) {
                    Logger.debug(logTag, logBuilder.toString());
                } else {
                    if (log.response.isSuccessful()) {
                        Logger.debug(logTag, logBuilder.toString());
                    } else if (isRedirectStatus(log.response.statusCode)) {
                        Logger.debug(logTag, logBuilder.toString());
                    } else {
                        Logger.info(logTag, logBuilder.toString());
                    }
                }
            } catch (Exception e) {
                Logger.logException(logTag, e);
            }
        }
    }

    private String buildLogTag(String tag) {
        return "RequestRunner-#" + tag;
    }

    /**
     * Synchronized on the class, so concurrent attempts never share an id; ids count up from 0.
     */
    private static synchronized int nextRequestId() {
        return requestCounter++;
    }

    private static class RequestCanceledException extends RuntimeException {
        private static final long serialVersionUID = 1L;
        private RequestCanceledException(String message) {
            super(message);
        }
    }
}
