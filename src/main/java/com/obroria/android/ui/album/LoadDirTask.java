/*
 * Loads one album folder off the main thread and then fills the album activity's photo list. The
 * work runs in doInBackground, and the result is applied in onPostExecute. An empty path means
 * "scan and use the default folder". A null result clears the list and shows a toast.
 */
package com.obroria.android.ui.album;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.obroria.android.ui.util.ToastUtil;
import com.obroria.core.util.AppContext;

class LoadDirTask extends AsyncTask {
	final GmacsAlbumActivity activity;
	
	LoadDirTask(GmacsAlbumActivity activity) {
		super();
		this.activity = activity;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
	 */
	@Override
	protected Object doInBackground(Object[] params) {
		// The cast holds because execute gets a String[], and that array itself arrives as params.
		return loadDir((String[])params);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(Object result) {
		showDir((AlbumDirManager.AlbumDirInfo)result);
	}
	
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

    /**
     * Only path[0] is used. AlbumDirManager.init is called first on each load.
     */
    protected AlbumDirManager.AlbumDirInfo loadDir(String... path) {
        AlbumDirManager.AlbumDirInfo dir = null;
        AlbumDirManager.init();
        // With no path, a full scan runs first and then the default folder is used. Otherwise a
        // known folder is looked up by path.
        if (TextUtils.isEmpty(path[0])) {
            AlbumDirManager.getInstance(AppContext.context).scan();
            AlbumDirManager.AlbumDirInfo defaultDir = AlbumDirManager.getInstance(AppContext.context).getDefaultDir();
            dir = defaultDir;
        } else {
            dir = AlbumDirManager.getInstance(AppContext.context).getDir(path[0]);
        }
        return dir;
    }

	protected void showDir(AlbumDirManager.AlbumDirInfo dir) {
		// This runs on the main thread after the load. A finishing activity is left as it is.
		if (activity.isFinishing())
			return;
		if (dir != null) {
			// Refilled in place, because the adapter holds this same list object. dirPath and
			// dirName are taken from the loaded folder.
			activity.dirPhotos.clear();
			activity.dirPhotos.addAll(dir.photos);
			activity.dirName = dir.name;
			activity.dirPath = dir.path;
		} else {
			// With no folder, the list, path and name are cleared, so updateTitle falls back to
			// its default.
			activity.dirPhotos.clear();
			activity.dirPath = null;
			activity.dirName = null;
			ToastUtil.showToast(AppContext.context, "您的相机里似乎没有可以上传的照片哦！");
		}
		activity.updateTitle();
		activity.photoAdapter.notifyDataSetChanged();
	}
}
