/*
 * Uploads stored bug record files when the device is on mobile data or Wi-Fi, and deletes each
 * file once the server accepts it.
 */
package com.oblalor.gatsdk.backend;

import android.content.Context;

import com.oblalor.gatsdk.collector.NetworkCollector;
import com.oblalor.gatsdk.record.RecordStorage;
import com.oblalor.gatsdk.sender.HttpSender;
import com.oblalor.gatsdk.util.BLog;

import java.util.List;
import java.util.Map;

public class BugSubmitStrategy {
	
	public static void bugUpLoad(Context context) {
		String netType = NetworkCollector.getNetworkType(context);
		if ("NONE".equals(netType)
				|| "UNKNOWN".equals(netType)) {
			
			BLog.i("upload fail, netType is " + netType);
		} else {
			// A type other than MOBILE or WIFI, besides NONE and UNKNOWN, does nothing and logs
			// nothing.
			if ("MOBILE".equals(netType)
					|| "WIFI".equals(netType)) {
				doBugUpload(context);				
			}
		}
	}
	
	private static void doBugUpload(Context context) {
		Map<String, List<String>> mapStoragedRecordFiles = RecordStorage.getStoragedRecordFiles(context);
		List<String> listBugRecordFiles = mapStoragedRecordFiles.get("bugFiles");
		
		if (listBugRecordFiles.size() > 0) {				
			for (String fileName : listBugRecordFiles) {
				BLog.i("upload file " + fileName);

				byte[] file = RecordStorage.readRecordFile(context, fileName);
				// Files under 100 bytes are deleted unsent; a failed send keeps the file so the
				// next pass retries it.
				if (file.length < 100) {
					RecordStorage.deleteRecordFile(context, fileName);
					continue;
				}
				
				boolean result = HttpSender.sendCrashRecord(file);
				BLog.i("send the crash file to the server ,result is " + result);
				if (result)
					RecordStorage.deleteRecordFile(context, fileName);
			}
		}
	}
}
