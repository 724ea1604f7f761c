/*
 * Resolves one album directory off the main thread and applies it to GmacsAlbumActivity on the
 * main thread. An empty path triggers a scan and uses the default directory; any other path is
 * looked up directly. applyResult copies the images, name and path into the activity, or clears
 * them and shows a toast when nothing was found, and then refreshes the title and grid.
 */
package com.android.gmacs.album;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.gmacs.util.AppContext;
import com.android.gmacs.util.ToastUtils;

class LoadDirTask extends AsyncTask<String, Void, AlbumDirManager.AlbumDir> {
    final GmacsAlbumActivity activity;

    LoadDirTask(GmacsAlbumActivity activity) {
        this.activity = activity;
    }

    protected AlbumDirManager.AlbumDir doInBackground(String[] params) {
        return doLoad(params);
    }

    protected void onPostExecute(AlbumDirManager.AlbumDir result) {
        applyResult(result);
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected AlbumDirManager.AlbumDir doLoad(String[] param) {
        // AlbumDirManager.init runs before every lookup, whichever branch follows.
        AlbumDirManager.init();
        String dirPath = param[0];
        AlbumDirManager.AlbumDir dir;
        if (TextUtils.isEmpty(dirPath)) {
            AlbumDirManager.get(AppContext.context).scan();
            dir = AlbumDirManager.get(AppContext.context).getDefault();
        } else {
            dir = AlbumDirManager.get(AppContext.context).getAlbumDir(dirPath);
        }
        return dir;
    }

    protected void applyResult(AlbumDirManager.AlbumDir dir) {
        // A result that arrives after the activity began finishing is discarded.
        if (activity.isFinishing()) {
            return;
        }
        if (dir != null) {
            activity.dirImages.clear();
            activity.dirImages.addAll(dir.images);
            activity.dirName = dir.name;
            // dirPath is replaced by the resolved path, so after a default scan later browse
            // launches get a real directory path.
            activity.dirPath = dir.path;
        } else {
            activity.dirImages.clear();
            activity.dirPath = null;
            activity.dirName = null;
            ToastUtils.showToast("您的相机里似乎没有可以上传的照片哦！");
        }
        activity.updateTitle();
        activity.adapter.notifyDataSetChanged();
    }
}
