package com.obroria.core.traffic;

public class CacheChunk {
	/**
	 * Bytes of one flushed buffer; flags says which parts of the exchange they hold.
	 */
	public byte[] data;
	/**
	 * 0x01: 请求头, 0x02: 请求体, 0x04: 响应头, 0x08: 响应体
	 */
	public int flags;
	public HttpTransaction transaction;
}
