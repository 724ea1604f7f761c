/*
 * Click handler for the album's confirm button. It returns the current selection as the album's
 * result, or shows a toast when nothing is picked.
 */
package com.obroria.android.ui.album;

import android.view.View;

import com.obroria.android.ui.util.ToastUtil;
import com.obroria.core.util.AppContext;

class ChooseDoneClickListener implements View.OnClickListener {
	final GmacsAlbumActivity activity;
	
	ChooseDoneClickListener(GmacsAlbumActivity activity) {
		super();
		this.activity = activity;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		// An empty selection never ends the activity, so any result it sends back holds at least
		// one path.
		if (activity.selectedPhotos.size() > 0) {
			GmacsAlbumActivity.accessFinishWithSelection(activity, activity.selectedPhotos);
		} else {
			ToastUtil.showToast(AppContext.context, "请先选择图片！");
		}
	}
	
}
