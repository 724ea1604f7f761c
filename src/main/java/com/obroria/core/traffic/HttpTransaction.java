/*
 * Records one HTTP exchange as reconstructed HTTP/1.1 text and hands it to the shared
 * TrafficCollector in CacheChunks. Callers must call onSendRequest first, then onSendBody if
 * needed, then onReceiveResponse and onReceiveBody; each step appends bytes to a private buffer
 * and ORs its section bit into flags. A chunk is submitted when the buffer reaches 10240 bytes or
 * when the response begins, and buffer and flags are then reset; flush() submits any leftover
 * bytes.
 */
package com.obroria.core.traffic;

import android.text.TextUtils;

import com.obroria.core.util.AppContext;
import com.obroria.core.util.Header;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class HttpTransaction {

	/**
	 * Seeded with the clock at class load, so ids start near the current millisecond and rise by
	 * one per instance.
	 */
	private static long sequenceCounter = System.currentTimeMillis();
	
	/**
	 * Bytes gathered since the last chunk was submitted.
	 */
	private byte[] buffer = new byte[0];
	
	/**
	 * Section bits for the current buffer only, using the CacheChunk.flags values; a request
	 * header with a small body gives 0x03.
	 */
	private int flags;
	
	public long id;
	/**
	 * http event state
	 * 0: default
	 * 1: onSendRequest()
	 * 2: onSendBody()
	 * 3: onReceiveResponse()
	 * 4: onReceiveBody()
	 */
	private int state;
	
	/**
	 * 创建HttpTransaction时的网络类型
	 */
	public int networkType = TrafficCollector.getNetworkType();
	
	public String method;
	
	public String url;
	
	public List<Header> requestHeaders;
	
	public int statusCode;
	
	public String statusMessage;
	
	public List<Header> responseHeaders;
	
	public HttpTransaction() {
		// The class lock makes the read and increment atomic, so concurrently created transactions
		// never share an id.
		synchronized (HttpTransaction.class) {
			id = sequenceCounter++;
		}
	}
	
	public void onSendRequest(String url, List<Header> requestHeaders, String method) {
		this.url = url;
		this.requestHeaders = requestHeaders;
		this.method = method;
		flags |= 0x01;
		if (appendToBuffer(buildRequestHeader())) {
			flushChunk();
		}
		state = 1;
	}
	
	public void onSendBody(byte[] requestBody) {
		// Only checks that a request line exists, so body data sent after the response has started
		// is not rejected.
		if (state < 1) {
			throw new IllegalStateException("you must call onSendRequest() first!");
		}
		flags |= 0x02;
		if (appendToBuffer(requestBody)) {
			flushChunk();
		}
		state = 2;
	}
	
	public void onReceiveResponse(int statusCode, String statusMessage, List<Header> headers) {
		if (state < 1) {
			throw new IllegalStateException("you must call onSendRequest() first!");
		}
		// Keeps request and response bytes in separate chunks; this submits a chunk even when the
		// buffer is empty.
		flushChunk();
		
		this.statusCode = statusCode;
		this.statusMessage = statusMessage;
		this.responseHeaders = headers;
		flags |= 0x04;
		if (appendToBuffer(buildResponseHeader())) {
			flushChunk();
		}
		state = 3;
	}
	
	public void onReceiveBody(byte[] responseBody) {
		// Body data that arrives before the response headers throws.
		if (state < 3) {
			throw new IllegalStateException("you must call onReceiveResponse() first!");
		}
		flags |= 0x08;
		if (appendToBuffer(responseBody)) {
			flushChunk();
		}
		state = 4;
	}
	
	/**
	 * 将缓冲区中剩余的数据提交给收集器
	 */
	public void flush() {
		// Unlike flushChunk, this skips submitting an empty chunk.
		if(buffer.length > 0) {
			flushChunk();
		}
	}
	
	public void flushChunk() {
		CacheChunk chunk = new CacheChunk();
		chunk.data = buffer;
		chunk.flags = flags;
		chunk.transaction = this;
		// The chunk keeps the current array; the buffer is then given a new array rather than
		// cleared, so the submitted data is left as it is.
		TrafficCollector.getInstance().addChunk(chunk);
		//reset
		buffer = new byte[0];
		flags = 0;
	}
	
	/**
	 * @return 是否达到flush的临界值
	 */
	private boolean appendToBuffer(byte[] data) {
		int bufSize = buffer.length + data.length;
		byte[] newBuf = new byte[bufSize];
		
		System.arraycopy(buffer, 0, newBuf, 0, buffer.length);
		System.arraycopy(data, 0, newBuf, buffer.length, data.length);
		buffer = newBuf;
		// Each append copies both arrays; 9000 held plus 2000 new gives 11000, which is at least
		// 10240 and triggers a flush.
		return buffer.length >= 10 * 1024;
	}

	private byte[] buildRequestHeader() {
		byte[] data;
		try {
			final int pathStart = url.indexOf("/", url.indexOf("//")+2);
			final int hostEnd = pathStart == -1 ? url.length() : pathStart;
			final int hostStart = url.indexOf("//")+2;
			final String host = url.substring(hostStart, hostEnd);
			final String path = pathStart == -1 ? "/" : url.substring(pathStart);
			StringBuilder sb = new StringBuilder();
			sb.append(method).append(" ").append(path).append(" ").append("HTTP/1.1").append("\r\n");
			if (requestHeaders != null) {
				for (Header header : requestHeaders) {
					sb.append(header.name).append(": ").append(header.value).append("\r\n");
				}
			}
			// Added after the caller's headers even if those headers already contain them.
			sb.append("User-Agent: ").append(AppContext.userAgent).append("\r\n");
			sb.append("Connection: ").append("Keep-Alive").append("\r\n");
			sb.append("Host: ").append(host).append("\r\n\r\n");
			data = sb.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			data = new byte[0];
		}
		return data;
	}
	
	private byte[] buildResponseHeader() {
		byte[] data;
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("HTTP/1.1").append(" ").append(statusCode).append(" ").append(statusMessage).append("\r\n");
			if (responseHeaders != null) {
				for (Header header : responseHeaders) {
					// Headers with a null or empty name, and those whose name starts with
					// "X-Android-", are left out.
					if (!TextUtils.isEmpty(header.name) && !header.name.startsWith("X-Android-")) {
						sb.append(header.name).append(": ").append(header.value).append("\r\n");
					}
				}
			}
			sb.append("\r\n");
			data = sb.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			data = new byte[0];
		}
		return data;
	}

}
