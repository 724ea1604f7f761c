package com.obroria.widget.swipebacklib;

import android.app.Activity;
import android.os.Build;

public class Utils {
	/**
	 * Makes the window translucent, so the activity below shows while this one is dragged away.
	 */
	public static void convertActivityToTranslucent(Activity activity) {
		// Activity.setTranslucent exists only from API 30; on older releases the window is left as
		// it is.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			activity.setTranslucent(true);
		}
	}
}
