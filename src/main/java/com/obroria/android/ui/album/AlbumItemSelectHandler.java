/*
 * Toggles a grid photo in or out of the album activity's shared selection list, keeping the cell's
 * mark icon and the selected count in step.
 */
package com.obroria.android.ui.album;

import android.widget.ImageView;

import com.obroria.android.ui.util.ToastUtil;
import com.obroria.core.util.AppContext;

class AlbumItemSelectHandler implements SelectableGridAdapter.ItemSelectListener {
	final GmacsAlbumActivity activity;
	
	AlbumItemSelectHandler(GmacsAlbumActivity activity) {
		super();
		this.activity = activity;
	}
	
	/* (non-Javadoc)
	 * @see com.obroria.android.ui.album.SelectableGridAdapter.ItemSelectListener#onItemSelect(android.widget.ImageView, int, java.lang.String)
	 */
	@Override
	public void onItemSelect(ImageView tag, int position, String path) {
		// The mark's "true"/"false" tag decides the direction. It is only flipped to unselected
		// after the path was really found and removed.
		if (SelectStateHelper.isSelected(tag)) {
			if (GmacsAlbumActivity.accessRemoveSelectedPhoto(activity, path)) {
				SelectStateHelper.setSelectedState(tag, "false");
			}
		} else {
			// The limit is photoRemain minus photoCount. For example, with "9" and "3" the limit
			// is 6, so a seventh pick shows the toast and nothing changes.
			if (activity.selectedPhotos.size() >= (Integer.parseInt(activity.photoRemain) - Integer.parseInt(activity.photoCount))) {
				ToastUtil.showToast(AppContext.context, "照片最多可上传6张");
				return;
			}
			// Checking first keeps duplicate paths out of the selection.
			if (!activity.isSelected(path)) {
				activity.selectedPhotos.add(path);
				GmacsAlbumActivity.accessUpdateSelectedCount(activity, activity.selectedPhotos.size());
				SelectStateHelper.setSelectedState(tag, "true");
			}
		}
	}
}
