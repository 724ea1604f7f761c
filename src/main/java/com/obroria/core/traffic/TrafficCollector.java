/*
 * Lazily created singleton that holds a lock-guarded list of pending CacheChunks, a private
 * preferences file and the traffic database helper. HttpTransaction submits chunks through
 * addChunk, which wakes any thread waiting on the list; getNetworkType tells Wi-Fi from mobile.
 */
package com.obroria.core.traffic;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obroria.core.util.AppContext;

import java.util.ArrayList;

/**
 * http流量收集器
 *
 */
public class TrafficCollector {
	
	private static TrafficCollector instance;
	
	public static long maxCacheSize = 100 * 1024 * 1024L;
	
	private SharedPreferences prefs;
	
	/**
	 * 保存未处理的CacheChunk
	 */
	private ArrayList<CacheChunk> chunks;
	
	private TrafficDbHelper dbHelper;
	
	private TrafficCollector() {
		chunks = new ArrayList<CacheChunk>();
		prefs = AppContext.context.getSharedPreferences("TrafficStats", Context.MODE_PRIVATE);
		dbHelper = new TrafficDbHelper();
	}
	
	/**
	 * The class lock means concurrent first calls build only one instance; AppContext.context must
	 * already be set.
	 */
	public synchronized static TrafficCollector getInstance() {
		if (instance == null) {
			instance = new TrafficCollector();
		}
		return instance;
	}
	
	/**
	 * 获得当前的网络类型(仅用作wifi,mobile区分)
	 * @return {@link ConnectivityManager#TYPE_MOBILE},{@link ConnectivityManager#TYPE_WIFI}, 未连接时返回-1
	 */
	public static int getNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) AppContext.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo ni = cm.getActiveNetworkInfo();
			// Returns the platform type constant only when the active network is connected;
			// otherwise -1.
			if (ni!=null && ni.isConnected()) {
				return ni.getType();
			}
		}
		return -1;
	}

	void addChunk(CacheChunk chunk) {
		synchronized (chunks) {
			// Adding and notifying under the list's own monitor wakes any thread blocked in
			// chunks.wait().
			chunks.add(chunk);
			chunks.notifyAll();
		}
	}
}
