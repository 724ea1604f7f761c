package com.oblalor.gatsdk.collector;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Memory state from /proc; "N/A" when a file cannot be read.
 */
public class MemoryCollector {

	/** The text of /proc/meminfo. */
	public static String getSysMemInfo() {
		return readProcFile("/proc/meminfo");
	}

	/** The text of /proc/<pid>/status for this process (VmRSS, VmSize, ...). */
	public static String getMemInfo() {
		return readProcFile("/proc/" + android.os.Process.myPid() + "/status");
	}

	private static String readProcFile(String path) {
		StringBuilder sb = new StringBuilder();
		try {
			// A failure at any point, even after some lines were read, gives "N/A" and drops the
			// partial text.
			BufferedReader br = new BufferedReader(new FileReader(path), 8192);
			String line;
			while ((line = br.readLine()) != null) {
				// Lines are joined with "\n", so the text ends with a newline.
				sb.append(line).append("\n");
			}
			br.close();
		} catch (Exception e) {
			return "N/A";
		}
		return sb.toString();
	}
}
