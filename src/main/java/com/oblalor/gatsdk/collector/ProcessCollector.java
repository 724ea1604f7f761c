package com.oblalor.gatsdk.collector;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class ProcessCollector {

	/**
	 * The output of "ps" (on recent Android only this app's processes), or "N/A" when it cannot run.
	 */
	public static String getAllProcessInfo() {
		StringBuilder sb = new StringBuilder();
		try {
			Process process = Runtime.getRuntime().exec("ps");
			// Started before stdout is read, as both pipes have to be emptied at the same time.
			new Thread(new ProcessStreamDrainer(process)).start();
			BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()), 8192);
			String line;
			while ((line = br.readLine()) != null) {
				sb.append(line).append("\n");
			}
			// Reading ends when ps closes its output; the process is not waited for.
			br.close();
		} catch (Exception e) {
			return "N/A";
		}
		return sb.toString();
	}
}
