/*
 * Uploads stored crash record files over mobile data or Wi-Fi, in the same way bug files are
 * uploaded, and deletes each one the server accepts.
 */
package com.oblalor.gatsdk.backend;

import android.content.Context;

import com.oblalor.gatsdk.collector.NetworkCollector;
import com.oblalor.gatsdk.record.RecordStorage;
import com.oblalor.gatsdk.sender.HttpSender;
import com.oblalor.gatsdk.util.BLog;

import java.util.List;
import java.util.Map;

public class UploadStrategy {
	public static long hasPermissionUploadOnMobile = 0;
	public static long shouldAskPermissionNow = 0;
	
	public static void upload(Context context) {
		String netType = NetworkCollector.getNetworkType(context);
		if ("NONE".equals(netType)
				|| "UNKNOWN".equals(netType)) {
			
			BLog.i("upload fail, netType is " + netType);
		} else {
			// NONE and UNKNOWN log a failure; any other type than MOBILE or WIFI is skipped
			// silently.
			if ("MOBILE".equals(netType)
					|| "WIFI".equals(netType)) {
				doUpload(context);
				// Logged after doUpload returns, whatever the send results were.
				BLog.i("crash to upload completed");
			}
		}
	}
	
	private static void doUpload(Context context) {
		Map<String, List<String>> mapStoregedRecordFile = RecordStorage.getStoragedRecordFiles(context);
		List<String> listCrashRecordFiles = mapStoregedRecordFile.get("crashFiles");
		
		if (!listCrashRecordFiles.isEmpty()) {
			if (listCrashRecordFiles.size() > 0) {				
				for (String fileName : listCrashRecordFiles) {
					byte[] file = RecordStorage.readRecordFile(context, fileName);
					// Records under 100 bytes are deleted without sending; a failed send leaves
					// the file for the next pass.
					if (file.length < 100) {
						RecordStorage.deleteRecordFile(context, fileName);
						continue;
					}
					
					boolean result = HttpSender.sendCrashRecord(file);
					BLog.i("send the " + fileName + " to the server ,result is " + result);
					if (result)
						RecordStorage.deleteRecordFile(context, fileName);
				}
			}
		}
	}
}
