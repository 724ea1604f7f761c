/*
 * Fetches the album directory list off the main thread and places it into
 * GmacsImgDirsActivity.dirs on the main thread.
 */
package com.android.gmacs.album;

import android.os.AsyncTask;

import java.util.List;

class LoadDirsTask extends AsyncTask<String, Void, List<AlbumDirManager.AlbumDir>> {
    final GmacsImgDirsActivity activity;

    LoadDirsTask(GmacsImgDirsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<AlbumDirManager.AlbumDir> doInBackground(String... args) {
        return queryDirs(args);
    }

    @Override
    protected void onPostExecute(List<AlbumDirManager.AlbumDir> result) {
        showDirs(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * The arguments are ignored; the list comes only from AlbumDirManager.
     */
    protected List<AlbumDirManager.AlbumDir> queryDirs(String... args) {
        return AlbumDirManager.get(activity).getAlbumDirs();
    }

    protected void showDirs(List<AlbumDirManager.AlbumDir> dirs) {
        // Nothing is applied if the activity is finishing. A null result leaves an empty grid.
        if (!activity.isFinishing()) {
            activity.dirs.clear();
            if (dirs != null) {
                activity.dirs.addAll(dirs);
            }
            activity.adapter.notifyDataSetChanged();
        }
    }
}
