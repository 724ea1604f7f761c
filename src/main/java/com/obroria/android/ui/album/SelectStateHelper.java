/*
 * Stores a grid cell's selected state as a "true"/"false" string tag on its mark ImageView, and
 * reads it back from there.
 */
package com.obroria.android.ui.album;

import android.view.View;
import android.widget.ImageView;

import com.obroria.R;
import com.obroria.core.util.AppContext;

public class SelectStateHelper {
	/**
	 * Writes the tag and the icon together, so the two always match. Any state other than "true"
	 * shows the unselected icon.
	 */
	public static void setSelectedState(ImageView selectStateTag, String state) {
		selectStateTag.setTag(state);
		if ("true".equals(state)) {
			selectStateTag.setImageDrawable(AppContext.context.getResources().getDrawable(R.mipmap.albumset_selected));
		} else {
			selectStateTag.setImageDrawable(AppContext.context.getResources().getDrawable(R.mipmap.albumset_preselected));
		}
	}
	
	/**
	 * A missing tag makes toString throw. That is caught and read as unselected.
	 */
	public static boolean isSelected(View selectStateTag) {
		boolean isSel = false;
		try {
			if ("true".equals(selectStateTag.getTag().toString())) {
				isSel = true;
			}
		} catch (Exception e) {
		}
		return isSel;
	}
}
