/*
 * Preference screen that calls the SwipeBackHelper from onCreate and then from onPostCreate, and
 * lets view lookups fall back to the helper's layout.
 */
package com.obroria.widget.swipebacklib.app;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;

public class SwipeBackPreferenceActivity extends PreferenceActivity {
	private SwipeBackHelper helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		helper = new SwipeBackHelper(this);
		helper.onActivityCreate();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		helper.onPostCreate();
	}

	@Override public View findViewById(int id) {
		View v = super.findViewById(id);
		// helper is still null if a lookup runs before onCreate assigns it.
		if (v == null && helper != null)
			return helper.findViewById(id);
		return v;
	}
}
