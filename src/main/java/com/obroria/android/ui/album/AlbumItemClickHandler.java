/*
 * Listens for taps on album grid cells and opens the photo browser at the tapped cell, passing
 * along the album activity's current selection, folder and limits.
 */
package com.obroria.android.ui.album;

import android.view.View;
import android.widget.AdapterView;

class AlbumItemClickHandler implements AdapterView.OnItemClickListener {
	final GmacsAlbumActivity activity;
	
	AlbumItemClickHandler(GmacsAlbumActivity activity) {
		super();
		this.activity = activity;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The browser opens in browse mode (preview false) with request code 1001, which the
		// album's onActivityResult handles. The position is the grid index, so it matches the
		// index in the folder's photo list. photoRemain and photoCount must hold integer text, or
		// parseInt throws.
		GmacsPhotoBrowseActivity.launch(activity, 1001, false, activity.selectedPhotos, activity.dirPath, position,Integer.parseInt(activity.photoRemain), Integer.parseInt(activity.photoCount), activity.addTip,activity.fromId);
	}
	
}
