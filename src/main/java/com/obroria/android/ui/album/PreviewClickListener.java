/*
 * Click handler for the album's preview button. It opens the photo browser on the current
 * selection only.
 */
package com.obroria.android.ui.album;

import android.view.View;

import com.obroria.android.ui.util.ToastUtil;
import com.obroria.core.util.AppContext;

class PreviewClickListener implements View.OnClickListener {
	
	final GmacsAlbumActivity activity;
	
	PreviewClickListener(GmacsAlbumActivity activity) {
		super();
		this.activity = activity;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Preview mode, position 0 and the overload without fromId, so fromId is 0. Request 1001
		// brings the result back to the album's onActivityResult.
		if (activity.selectedPhotos.size() > 0) {
			GmacsPhotoBrowseActivity.launch(activity, 1001, true, activity.selectedPhotos, activity.dirPath,0, Integer.parseInt(activity.photoRemain), Integer.parseInt(activity.photoCount), activity.addTip);
		} else {
			ToastUtil.showToast(AppContext.context, "请先选择图片！");
		}
	}
	
}
