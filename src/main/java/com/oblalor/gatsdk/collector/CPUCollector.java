/*
 * Reads raw CPU counters as text from the Linux proc filesystem: the system-wide /proc/stat and
 * this process's /proc/<pid>/stat. Each method returns the whole file, or "N/A" if reading fails,
 * and does no parsing.
 */
package com.oblalor.gatsdk.collector;

import com.oblalor.gatsdk.util.BLog;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * 手机的CPU利用率收集类
 */
public class CPUCollector {

	public static String getCPUStat() {
		StringBuilder sb = new StringBuilder();
		String value = "N/A";
		try {
			FileReader fr = new FileReader("/proc/stat");
			BufferedReader br = new BufferedReader(fr, 8192);
			String line = null;
			// Each line, the last included, ends with "\n" in the result.
			while ((line = br.readLine()) != null) {
				sb.append(line).append("\n");
			}
			br.close();
			fr.close();
		} catch (FileNotFoundException e) {
			BLog.e("getCPUStat fail.", e);
			return value;
		} catch (IOException e) {
			BLog.e("getCPUStat fail.", e);
			return value;
		} catch (Exception e) {
			return value;
		}

		value = sb.toString();

		return value;

	}

	public static String getMyAppCPUStat() {
		StringBuilder sb = new StringBuilder();
		int pid = android.os.Process.myPid();
		String value = "N/A";
		try {
			// pid is the current process, so the path is, e.g., /proc/1234/stat.
			FileReader fr = new FileReader("/proc/" + pid + "/stat");
			BufferedReader br = new BufferedReader(fr, 8192);
			String line = null;
			while ((line = br.readLine()) != null) {
				sb.append(line).append("\n");
			}
			br.close();
			fr.close();
		} catch (Exception e) {
			return value;
		}

		value = sb.toString();

		return value;
	}

}
