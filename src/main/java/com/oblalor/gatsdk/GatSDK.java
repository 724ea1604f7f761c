package com.oblalor.gatsdk;

import android.app.Application;
import android.provider.Settings;

import com.oblalor.gatsdk.backend.BackendThread;
import com.oblalor.gatsdk.bugUI.FloatingDialog;
import com.oblalor.gatsdk.collector.ActivityCollector;
import com.oblalor.gatsdk.collector.LocaleCollector;
import com.oblalor.gatsdk.collector.PackageCollector;
import com.oblalor.gatsdk.util.CommonUtil;

/**
 * Entry of the bug-report SDK: init once from Application.onCreate, then activeCount to send a
 * status record.
 */
public class GatSDK {

	public static void init(Application app) {
		PackageCollector.init(app);
		ActivityCollector.init(app);
		LocaleCollector.init(app);
		BackendThread.init(app);
		// The floating panel is the only way to open the bug form; it needs the overlay permission.
		if (CommonUtil.getAPILevel() < 23 || Settings.canDrawOverlays(app)) {
			// Settings.canDrawOverlays exists from API 23; below it the overlay permission comes
			// with install, so the panel is always set up there.
			FloatingDialog.initUI(app);
		}
	}

	/**
	 * Builds and sends a status record on the backend thread.
	 */
	public static void activeCount() {
		// Only wakes the backend thread with the sync tag; the record is built there, not on the
		// caller's thread.
		BackendThread.interruptRun(BackendThread.TAG_SYNC);
	}
}
