package com.oblalor.gatsdk.collector;

import android.os.Environment;
import android.os.StatFs;

public class StorageCollector {

	/**
	 * Sizes in bytes of the internal data partition, e.g. "total=8000000000, available=1200000000".
	 */
	public static String getInternalStorageInfo() {
		try {
			StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
			long blockSize = stat.getBlockSize();
			// The product is long, so large partitions do not overflow int: e.g. 4096 * 1953125 =
			// 8000000000.
			return "total=" + blockSize * stat.getBlockCount()
					+ ", available=" + blockSize * stat.getAvailableBlocks();
		} catch (Exception e) {
			return "N/A";
		}
	}
}
