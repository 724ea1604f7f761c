/*
 * Turns a bug report into a record and stores it as JSON. It then wakes the backend thread with
 * TAG_BUG, so the upload runs there instead of on the caller's thread.
 */
package com.oblalor.gatsdk.bug;

import android.app.Application;

import com.oblalor.gatsdk.backend.BackendThread;
import com.oblalor.gatsdk.record.RecordStorage;
import com.oblalor.gatsdk.util.BLog;

import java.util.Map;

public class BugHandler {
	Application application;
	public static void handleBug(Application application,String uid,String bugType,String bugModule,String bugDescription,boolean withScreenshot){
		BLog.v("go to handle the bug info");
		Map<String,Object> mapBugRecord = BugRecordFactory.createBugRecord(application, uid,bugType,bugModule,bugDescription,withScreenshot);
		String str = RecordStorage.mapRecord2JSON(mapBugRecord);
		RecordStorage.storeBugRecord(application, str);
		BackendThread.interruptRun(BackendThread.TAG_BUG);

	}

}
