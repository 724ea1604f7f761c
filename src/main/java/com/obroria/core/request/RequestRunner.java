/*
 * Runs HTTP requests through one shared instance: enqueue hands a request to a seven-thread pool
 * whose queue is ordered by thread mode, or, when all seven are busy, starts an extra thread for a
 * foreground request while fewer than three such threads run. performRequest builds the URL or
 * body, opens an HttpURLConnection, sends headers and a form, gzipped or multipart body, follows
 * GET redirects, and buffers the response in memory or in a file. Each exchange is recorded
 * through an HttpTransaction and, when logging is on, written out as text. The result, with
 * negative status codes for failures, goes to the request's callback and is returned; a canceled
 * request returns null with no callback.
 */
package com.obroria.core.request;

import android.content.Context;
import android.text.TextUtils;

import com.obroria.core.traffic.HttpTransaction;
import com.obroria.core.util.AppContext;
import com.obroria.core.util.FileUtils;
import com.obroria.core.util.Header;
import com.obroria.core.util.Logger;
import com.obroria.core.util.NetworkUtils;
import com.obroria.core.util.StreamUtil;
import com.obroria.core.util.TextCodec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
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
	 * Created lazily by getInstance and shared by all callers.
	 */
	private static RequestRunner instance;

	/**
	 * In milliseconds and applied to every connection, so 20000 is twenty seconds for connecting
	 * and twenty for each read.
	 */
	private static int connectTimeout = 20000;
	private static int readTimeout = 20000;

	/**
	 * Source of per-attempt tags used in log names; read and incremented only through the
	 * synchronized nextRequestId.
	 */
	private static int nextRequestId = 0;	

	/**
	 * Added to each connection after the request's own headers, skipping names the request already
	 * sets with a non-empty value; setDefaultHeaders stores the given list itself, and a null list
	 * turns defaults off.
	 */
	private ArrayList<Header> defaultHeaders = new ArrayList<Header>();

	private Context context;
	private File cacheDir;

	// 7 requests at same time, and the others are grouped into the queue
	private ThreadPoolExecutor executor;
	// number of extra threads spawned when the thread pool is exhausted
	volatile int spawnedCount;
	
	/**
	 * AppContext.context must be set before the first getInstance call, since getCacheDir is
	 * called on it here.
	 */
	private RequestRunner(){
		context = AppContext.context;

		//write to cache directory
		cacheDir = new File(context.getCacheDir(), "network");
		if(!cacheDir.exists()){
			cacheDir.mkdirs();
		}
		
		// Core and maximum size are both 7 and the PriorityBlockingQueue is unbounded (5 is only
		// its initial capacity), so the pool stays at seven threads and queued tasks are taken in
		// PriorityComparator order.
		executor = new ThreadPoolExecutor(7, 7, 0, TimeUnit.SECONDS,
				new PriorityBlockingQueue<Runnable>(5, new PriorityComparator(this)));
	}

	/**
	 * Synchronized so concurrent first calls still build a single instance.
	 */
	public static synchronized RequestRunner getInstance() {
		if (instance == null) {
			instance = new RequestRunner();
		}
		return instance;
	}

	public void setDefaultHeaders(ArrayList<Header> defaultHeaders) {
		this.defaultHeaders = defaultHeaders;
	}

	/**
	 * Example: with 7 active pool threads and spawnedCount at 2, a FOREGROUND request gets its own
	 * thread; at spawnedCount 3, or for any other mode, it waits in the queue.
	 */
	public void enqueue(HttpRequest request) {
		if(executor.getActiveCount() >= 7
				&& request.getThreadMode() == HttpRequest.ThreadMode.FOREGROUND
				&& spawnedCount < 3){
			Logger.warn("RequestRunner", "Thread pool active count exceed max count, spawn new thread to execute request with high priority...");
			new HighPriorityThread(this, request).start();
		}else{		
			RequestTask task = new RequestTask(request);
			executor.execute(task);
		}
	}

	/**
	 * Runs on the calling thread, whether a pool task, a spawned thread or a direct caller. Status
	 * codes set here: -1 network down, -2 I/O error with the network up, -3 an unfollowed redirect
	 * or any other exception.
	 */
	public DownloadResult performRequest(HttpRequest request) {
		DownloadResult result = null;
		int attempts = 0;
		// Shared by every pass, including followed redirects, so a redirect chain that returns to
		// an earlier URL stops.
		ArrayList<String> visitedUrls = new ArrayList<String>();
		// IOException with a live network and any other Exception each count one attempt. A
		// followed redirect does not; a redirect to an already requested URL is not followed.
		while (attempts < 2) { // at most two attempts when error
			// A new result on each pass, so a retry or redirect carries no status, headers or
			// stream from the last one.
			result = new DownloadResult();
			String requestTag = String.valueOf(nextRequestId());
			HttpTransaction transaction = new HttpTransaction();
			HttpURLConnection conn = null;
			try {
				throwIfCanceled(request);

				boolean hasBody = request.hasBody();
				// Multipart needs both a body and at least one part; a body without parts is sent
				// as a single string.
				boolean multipart = hasBody && request.getParts().size() > 0;
				ArrayList<Header> requestHeaders = request.getHeaders();
				if (hasBody) {
					if (multipart) {
						// The caller's Content-Type is replaced because the boundary in it must
						// match the one writeMultipartBody writes.
						removeHeader(requestHeaders, "Content-Type");
						requestHeaders.add(new Header("Content-Type", "multipart/form-data;boundary="
								+ "---------------------------7da2137580612"));
					} else if (findHeader(requestHeaders, "Content-Type") == null) {
						requestHeaders.add(new Header("Content-Type", "application/x-www-form-urlencoded"));
					}
				}
				String urlStr = request.getUrl();
				if (!hasBody) {
					String paramsUrl = request.buildBody();
					if (!TextUtils.isEmpty(paramsUrl)) {
						if (urlStr.indexOf("?") > -1) {
							urlStr = new StringBuilder(urlStr).append("&").append(paramsUrl).toString();
						} else {
							urlStr = new StringBuilder(urlStr).append("?").append(paramsUrl).toString();
						}
					}
				}

				// Cancellation is checked between steps so a canceled request stops before the
				// next network action.
				throwIfCanceled(request);

				URL url = new URL(urlStr);
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(connectTimeout);
				conn.setReadTimeout(readTimeout);
				conn.setRequestMethod(request.getMethod());
				conn.setDoInput(true);
				boolean canCompress = false;
				for (Header header : requestHeaders) {
					conn.addRequestProperty(header.name, header.value);
					// Gzip is used only when the request itself carries exactly Content-Encoding:
					// gzip; names and values are compared case-sensitively.
					if (header.name.equals("Content-Encoding") && header.value.equals("gzip")) {
						canCompress = true;
					}
				}
				// Defaults come after the request's headers and only fill names the request lacks.
				addDefaultHeaders(conn, requestHeaders);
				// Taken before any body or response access, because HttpURLConnection no longer
				// allows reading request properties once connected.
				Map<String, List<String>> sendHeaders = conn.getRequestProperties();

				throwIfCanceled(request);

				String bodyLog = null;
				if (hasBody) {
					conn.setDoOutput(true);
					conn.setUseCaches(false);
					if (multipart) {
						// Streamed in chunks, so a large file is not held in memory and the
						// progress follows the transfer.
						conn.setChunkedStreamingMode(0);
						bodyLog = writeMultipartBody(conn, request, requestHeaders, transaction);
					} else {
						// For form bodies the send event is recorded before the body bytes;
						// requests without a body record it only after the response code arrives.
						transaction.onSendRequest(conn.getURL().toString(), requestHeaders, conn.getRequestMethod());
						String body = request.getBody();
						if (!TextUtils.isEmpty(body)) {
							byte[] sourceBytes = body.getBytes("utf-8");
							// The body is compressed fully in memory first, and the transaction
							// records the compressed bytes rather than the source text.
							if (canCompress) {
								// gzip the request body
								ByteArrayOutputStream out = new ByteArrayOutputStream();
								GZIPOutputStream gzip = new GZIPOutputStream(out);
								gzip.write(sourceBytes, 0, sourceBytes.length);
								gzip.close();
								byte[] compressedBytes = out.toByteArray();
								conn.getOutputStream().write(compressedBytes);
								transaction.onSendBody(compressedBytes);
							} else {
								DataOutputStream out = new DataOutputStream(conn.getOutputStream());
								out.write(sourceBytes);
								out.close();
								transaction.onSendBody(sourceBytes);
							}
						}
					}
				}

				// Holds what logExchange prints; response is the same result object, so fields set
				// later still show in the log.
				ExchangeInfo logInfo = new ExchangeInfo();
				logInfo.requestTag = requestTag;
				logInfo.connection = conn;
				logInfo.request = request;
				logInfo.response = result;
				logInfo.requestHeaders = sendHeaders;
				logInfo.requestBody = bodyLog;

				throwIfCanceled(request);

				InputStream in = null;
				// Reading the status code is what sends the request and waits for the reply.
				result.statusCode = conn.getResponseCode();
				result.headers = readResponseHeaders(conn);
				if (!hasBody) {
					transaction.onSendRequest(conn.getURL().toString(), requestHeaders, conn.getRequestMethod());
				}
				transaction.onReceiveResponse(conn.getResponseCode(), conn.getResponseMessage(), result.headers);

				throwIfCanceled(request);

				// Error statuses have their body on the error stream, which is null when the
				// server sent none.
				if (result.statusCode < 400) {
					in = conn.getInputStream();
				} else {
					in = conn.getErrorStream();
				}
				// Only 301, 302 and 307 are followed, and only for GET. The URL just requested is
				// recorded, so a chain A to B back to A stops at A with status -3.
				if (isRedirect(result.statusCode)) {
					HttpRequest redirectRequest = buildRedirectRequest(conn, request);
					visitedUrls.add(urlStr);
					if (redirectRequest != null && !visitedUrls.contains(redirectRequest.getUrl())) {
						// follow the redirect without counting it as an attempt
						logExchange(logInfo);
						request = redirectRequest;
						continue;
					}
					// Status -3 marks a redirect that was not followed; no stream is set.
					result.statusCode = -3;
				} else {
					File cacheFile = resolveCacheFile(conn, request, result);
					if (cacheFile != null) {
						// The file holds the bytes as received, so a gzip body is inflated when
						// read back rather than when written.
						copyToFile(request, conn, in, cacheFile, transaction);
						InputStream cacheIn = new FileInputStream(cacheFile);
						if ("gzip".equals(conn.getHeaderField("Content-Encoding"))) {
							cacheIn = new GZIPInputStream(cacheIn);
						}
						result.stream = cacheIn;
						logInfo.responseStream = cacheIn;
					} else {
						// The first read records the raw bytes in the transaction; a gzip body is
						// then inflated in a second pass with no transaction, so nothing is
						// recorded twice.
						InputStream temp = readToMemory(request, in, transaction);
						if (temp != null && "gzip".equals(conn.getHeaderField("Content-Encoding"))) {
							temp = readToMemory(request, new GZIPInputStream(temp), null);
						}
						// readToMemory swallows the cancel exception and returns null, so the
						// check is repeated here to turn that back into a cancel.
						throwIfCanceled(request);
						// A body stream that yields nothing becomes an IOException and goes
						// through the retry rules; a null stream just leaves result.stream null.
						if (in != null && temp == null) {
							throw new IOException("failed to read response body");
						}
						result.stream = temp;
						logInfo.responseStream = temp;
					}
				}
				
				throwIfCanceled(request);
				
				// publish upload-complete event
				if (multipart && request.getCallback() != null) {
					// A final event with done set and both sizes from computeUploadSize, sent only
					// after the whole response is read.
					long length = computeUploadSize(request);
					request.getCallback().onProgress(true, length, length);
				}
				logExchange(logInfo);
			} catch (RequestCanceledException e) {
				Logger.logException(logTag(requestTag), e);
				// Cancellation skips the callback entirely and returns null instead of a result.
				return null;
			} catch (IOException e) {
				Logger.logException(logTag(requestTag), e);
				// Only a live network earns a retry; with the network down the status is -1 and
				// the loop ends at the break below.
				if (NetworkUtils.isNetworkConnected()) { // retry when socket error occurred
					attempts++;
					result.statusCode = -2;
					continue;
				}
				result.statusCode = -1; // network disconnected
			} catch (Exception e) {
				Logger.logException(logTag(requestTag), e);
				attempts++;
				result.statusCode = -3; // unknown error
				// Non-I/O failures, such as a bad Content-Length value, are retried too and end as
				// -3 once attempts reach 2.
				continue;
			} finally {
				// Runs on every continue as well, so each attempt flushes its own transaction and
				// drops its connection; the body is already in memory or a file, so disconnecting
				// does not cut result.stream.
				if (transaction != null) {
					transaction.flush();
				}
				if (conn != null) {
					try {
						conn.disconnect();
					} catch (Exception e) {
					}
				}
			}
			// Reached after a success or a network-down failure; retries and redirects skip it
			// with continue.
			break;
		}
		// Called once with the final result, including failure codes.
		if(request.getCallback() != null){			
			request.getCallback().onComplete(request, result);
		}
		return result;
	}
	
	/**
	 * Unchecked, so it passes through helpers without throws clauses and reaches performRequest's
	 * first catch.
	 */
	private void throwIfCanceled(HttpRequest request){
		if(request.isCancelled()){
			throw new RequestCanceledException("request has already been canceled!");
		}
	}
	
	/**
	 * Writes form fields first, then each file under its own boundary header streamed in 4 KB
	 * chunks with throttled progress, then the closing delimiter. Returns the log text, where file
	 * contents appear only as their size.
	 */
	private String writeMultipartBody(HttpURLConnection conn, HttpRequest request,
			ArrayList<Header> requestHeaders, HttpTransaction transaction) throws IOException {
		OutputStream out = conn.getOutputStream();
		StringBuilder logBody = new StringBuilder();
		StringBuilder sb = new StringBuilder();
		for (Header param : request.getParams()) {
			// Each part opens with "--" plus the boundary set in the Content-Type header.
			sb.append("--").append("---------------------------7da2137580612").append("\r\n");
			sb.append("Content-Disposition: form-data; name=\"" + param.name + "\"\r\n\r\n");
			sb.append(param.value);
			sb.append("\r\n");
		}
		logBody.append(sb.toString());
		byte[] tBytes = sb.toString().getBytes("UTF-8");
		out.write(tBytes);
		// The send event is recorded once, after the form fields are written and before any file
		// bytes.
		transaction.onSendRequest(conn.getURL().toString(), requestHeaders, conn.getRequestMethod());
		transaction.onSendBody(tBytes);

		ArrayList<Part> parts = request.getParts();
		long uploadSize = computeUploadSize(request);
		long uploaded = 0;
		for (Part part : parts) {
			if (TextUtils.isEmpty(part.fileName)) {
				// A missing file name is taken from the path after its last slash; e.g.
				// /sdcard/a/b.jpg gives b.jpg. The part itself is changed.
				part.fileName = part.path.substring(part.path.lastIndexOf("/") + 1);
			}
			sb.setLength(0);
			sb.append("--").append("---------------------------7da2137580612").append("\r\n");
			sb.append("Content-Disposition: form-data;" + "name=\"" + part.name + "\";" 
					+ "filename=\"" + part.fileName + "\"\r\n");
			sb.append("Content-Type: " + part.contentType + "\r\n\r\n");
			logBody.append(sb.toString());
			tBytes = sb.toString().getBytes("UTF-8");
			out.write(tBytes);
			transaction.onSendBody(tBytes);

			byte[] buffer = new byte[1024 * 4];
			FileInputStream in = new FileInputStream(part.path);
			try {
				int byteRead = 0;
				long lastReportTime = 0;
				while ((byteRead = in.read(buffer)) != -1) {
					out.write(buffer, 0, byteRead);
					uploaded += byteRead;

					// The buffer is reused on the next read, so the transaction gets its own copy
					// of exactly byteRead bytes.
					byte[] tempBuffer = new byte[byteRead];
					System.arraycopy(buffer, 0, tempBuffer, 0, byteRead);
					transaction.onSendBody(tempBuffer);

					throwIfCanceled(request);
					
					// report the upload progress at most once in 200ms
					if (uploadSize > 0
							&& (uploaded == uploadSize || System.currentTimeMillis() - lastReportTime > 200)) {
						if (request.getCallback() != null) {
							request.getCallback().onProgress(false, uploadSize, uploaded);
							lastReportTime = System.currentTimeMillis();
						}
					}
				}
			} finally {
				StreamUtil.closeQuietly((Closeable) in);
			}
			logBody.append("[file, ").append(new File(part.path).length()).append(" bytes]");
			logBody.append("\r\n");
			// Each file's data ends with CRLF before the next boundary or the closing delimiter.
			out.write("\r\n".getBytes("UTF-8"));
		}
		// The closing delimiter is the boundary with "--" before and after it.
		logBody.append("-----------------------------7da2137580612--");
		tBytes = "-----------------------------7da2137580612--".getBytes("UTF-8");
		out.write(tBytes);
		transaction.onSendBody(tBytes);
		return logBody.toString();
	}

	private void addDefaultHeaders(HttpURLConnection conn, ArrayList<Header> headers){
		if(defaultHeaders != null){
			// Locked on the list itself, so callers that change it under the same lock do not race
			// this loop.
			synchronized(defaultHeaders){
				for(Header def: defaultHeaders){
					if (!TextUtils.isEmpty(def.value) && findHeader(headers, def.name) == null) {
						System.out.println("def.value" + def.value + "def.name"+def.name);
						conn.addRequestProperty(def.name, def.value);
					}
				}
			}
		}
	}

	/**
	 * Exact, case-sensitive name match; a header with an empty value counts as absent.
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
	 * Scans from the end so removing keeps earlier indexes valid, and stops after one match; e.g.
	 * [Content-Type a, Content-Type b] loses only b.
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
	 * Sums the file sizes and adds 1024 when any file has bytes; e.g. 3000 and 5000 give 9024. A
	 * missing file adds 0.
	 */
	private long computeUploadSize(HttpRequest request) {
		ArrayList<Part> parts = request.getParts();
		long uploadSize = 0;
		for (Part part : parts) {
			uploadSize += new File(part.path).length();
		}
		if (uploadSize > 0) uploadSize += 1024;
		return uploadSize;
	}

	private boolean isRedirect(int statusCode){
		// Other 3xx codes, such as 303 and 308, are handled as ordinary replies.
		return statusCode == 301 || statusCode == 302 || statusCode == 307;
	}
	
	/**
	 * The new request keeps only GET, the Location value as given, the thread mode, tag and
	 * callback; the original headers and parameters are not carried over.
	 */
	private HttpRequest buildRedirectRequest(HttpURLConnection conn, HttpRequest origin){
		if ("GET".equals(origin.getMethod())) {
			String location = conn.getHeaderField("Location");
			if (location != null) {
				HttpRequest request = new HttpRequest();
				request.setMethod("GET");
				request.setUrl(location);
				request.setThreadMode(origin.getThreadMode());
				request.setTag(origin.getTag());
				request.setCallback(origin.getCallback());
				return request;
			}
		}
		return null;
	}
	
	/**
	 * Returns 0 when the header is absent, which turns progress reporting off; a value that is not
	 * a valid int throws NumberFormatException.
	 */
	private long getContentLength(HttpURLConnection conn){
		long length = 0;
		String contentLength = conn.getHeaderField("Content-Length");
		if (contentLength != null) {
			length = Integer.parseInt(contentLength);
		}
		return length;
	}
	
	/**
	 * A non-empty tag is used as the file path in file mode; with no tag, file mode stores only
	 * bodies over 500 KB, e.g. 600000 > 512000 bytes, under a timestamp name. Null means read into
	 * memory.
	 */
	private File resolveCacheFile(HttpURLConnection conn, HttpRequest request, DownloadResult result){
		File cacheFile = null;
		if (!TextUtils.isEmpty(request.getTag())) {
			if (result.isFileMode()) {
				cacheFile = new File(request.getTag());
			}
		} else {
			if (result.isFileMode() && getContentLength(conn) > 500 * 1024) { // store in file when download more than 500K
				cacheFile = FileUtils.getCacheFile("net", String.valueOf(System.currentTimeMillis()));
			}
		}
		return cacheFile;
	}

	/**
	 * Streams the body into the file with progress; the output file is closed even on failure,
	 * while the input stream is left open here.
	 */
	private void copyToFile(HttpRequest request, HttpURLConnection conn, InputStream in, File cacheFile, HttpTransaction transaction)
			throws IOException {
		long length = getContentLength(conn);
		long downloaded = 0;
		FileOutputStream cacheOut = null;
		try {
			cacheOut = new FileOutputStream(cacheFile);
			int byteRead = 0;
			byte[] buffer = new byte[1024 * 4];
			long lastReportTime = 0;
			while ((byteRead = in.read(buffer)) > -1) {
				// Checked before each write, so a cancel leaves the file holding only what came
				// before it.
				throwIfCanceled(request);
				
				cacheOut.write(buffer, 0, byteRead);
				downloaded += byteRead;

				byte[] tempBuffer = new byte[byteRead];
				System.arraycopy(buffer, 0, tempBuffer, 0, byteRead);
				transaction.onReceiveBody(tempBuffer);
				
				// report download progress only once in 200ms
				if (length > 0 && (downloaded == length || System.currentTimeMillis() - lastReportTime > 200)) {
					if (request.getCallback() != null) {
						request.getCallback().onProgress(false, length, downloaded);
						lastReportTime = System.currentTimeMillis();
					}
				}
			}
			cacheOut.flush();
		} finally {
			StreamUtil.closeQuietly(cacheOut);
		}
	}

	/**
	 * Reads the whole stream into memory; the ByteArrayInputStream supports mark and reset, which
	 * logExchange relies on. Any failure, including a cancel, is logged and gives null, and in is
	 * closed either way.
	 */
	private ByteArrayInputStream readToMemory(HttpRequest request, InputStream in, HttpTransaction transaction) {
		int byteRead = 0;
		byte[] buffer = new byte[512];
		ByteArrayOutputStream memoryCache = null;
		ByteArrayInputStream memoryIn = null;
		try {
			memoryCache = new ByteArrayOutputStream();
			while ((byteRead = in.read(buffer)) != -1) {
				throwIfCanceled(request);
				
				memoryCache.write(buffer, 0, byteRead);

				if (transaction != null) {
					byte[] tempBuffer = new byte[byteRead];
					System.arraycopy(buffer, 0, tempBuffer, 0, byteRead);
					transaction.onReceiveBody(tempBuffer);
				}
			}
			memoryIn = new ByteArrayInputStream(memoryCache.toByteArray());
			return memoryIn;
		} catch (Throwable e) {
			Logger.logException("RequestRunner", e);
		} finally {
			StreamUtil.closeQuietly((Closeable) in);
		}
		return null;
	}

	/**
	 * Flattens the header map into one Header per value; the status line's null key becomes an
	 * empty name.
	 */
	private ArrayList<Header> readResponseHeaders(HttpURLConnection conn) {
		ArrayList<Header> responseHeaders = new ArrayList<Header>();
		Map<String, List<String>> headers = conn.getHeaderFields();
		if (headers != null) {
			for (Map.Entry<String, List<String>> header : headers.entrySet()) {
				String name = header.getKey();
				if (name == null) {
					name = "";
				}
				for (String value : header.getValue()) {
					responseHeaders.add(new Header(name, value));
				}
			}
		}
		return responseHeaders;
	}

	/**
	 * Does nothing unless Logger.enabled; any failure while building the text is logged and does
	 * not reach the request.
	 */
	private void logExchange(ExchangeInfo exchange) {
		if (Logger.enabled) {
			String tag = logTag(exchange.requestTag);
			StringBuilder sb = new StringBuilder();
			sb.append("\n");
			try {
				sb.append(exchange.request.getMethod()).append(" ").append(exchange.connection.getURL().toString()).append("\n");
				if (exchange.request.getHeaders() != null) {
					for (Map.Entry<String, List<String>> header : exchange.requestHeaders.entrySet()) {
						String name = header.getKey();
						if (!TextUtils.isEmpty(name)) {
							for (String value : header.getValue()) {
								sb.append(name).append(": ").append(value).append("\n");
							}
						}
					}
				}
				if (exchange.request.getParts().size() > 0) {
					sb.append(" \n");
					sb.append(exchange.requestBody).append("\n");
				} else if (exchange.request.hasBody()) {
					sb.append(" \n");
					sb.append(exchange.request.getBody()).append("\n");
				}
				sb.append("==================================\n");
				sb.append("HTTP/1.1 ").append(exchange.connection.getResponseCode()).append(" ").append(exchange.connection.getResponseMessage()).append("\n");
				Map<String, List<String>> headers = exchange.connection.getHeaderFields();
				if (headers != null) {
					for (Map.Entry<String, List<String>> header : headers.entrySet()) {
						String name = header.getKey();
						if (!TextUtils.isEmpty(name)) {
							for (String value : header.getValue()) {
								sb.append(name).append(": ").append(value).append("\n");
							}
						}
					}
				}
				sb.append(" \n");
				if (exchange.responseStream != null) {
					// A memory stream is read for the log and reset to its start, so the caller
					// still reads the full body; other streams show only their available byte
					// count.
					if (exchange.responseStream.markSupported()) {
						String body = StreamUtil.readStreamToString(exchange.responseStream);
						exchange.responseStream.reset();
						if(!TextUtils.isEmpty(body)){
							sb.append("response body(formatted): ").append(TextCodec.unescapeUnicode(body)).append("\n");
						}						
					} else {
						sb.append("response body: [").append(exchange.responseStream.available()).append(" bytes]\n");
					}
				}
				sb.append("---------------------------------------------------------------------------------------\n");
				// Tagged, file-mode and redirect exchanges go to logLongResult; every other
				// exchange is written at error level.
				if(exchange.request.getTag() != null){
					Logger.logLongResult(tag, sb.toString());
				}else {
					if(exchange.response.isFileMode()){
						Logger.logLongResult(tag, sb.toString());
					}else if(isRedirect(exchange.response.statusCode)){
						Logger.logLongResult(tag, sb.toString());
					}else{
						Logger.error(tag, sb.toString());
					}
				}
			} catch (Exception e) {
				Logger.logException(tag, e);
			}
		}
	}

	private String logTag(String tag) {
		return "RequestRunner-#" + tag;
	}

	/**
	 * Synchronized so pool and spawned threads never share an id; the first id is 0.
	 */
	private static synchronized int nextRequestId(){
		return nextRequestId++;
	}

	/**
	 * Carries one exchange's request, connection, result and captured headers and bodies to
	 * logExchange.
	 */
	private static class ExchangeInfo {
		private InputStream responseStream;
		private Map<String, List<String>> requestHeaders;
		private HttpURLConnection connection;
		private HttpRequest request;
		private DownloadResult response;
		private String requestTag;
		private String requestBody;
	}

	private static class RequestCanceledException extends RuntimeException{
		private static final long serialVersionUID = 1L;

		private RequestCanceledException(String message){
			super(message);
		}
	}
	
	/**
	 * Wraps a request so PriorityComparator can read its thread mode in the pool queue; the
	 * private constructor leaves RequestRunner as its only creator.
	 */
	class RequestTask implements Runnable {
		HttpRequest request;
		private RequestTask(HttpRequest request){
			this.request = request;
		}
		@Override
		public void run() {
			performRequest(request);
		}
	}
}
