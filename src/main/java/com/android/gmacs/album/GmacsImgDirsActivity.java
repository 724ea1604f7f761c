/*
 * Grid screen that lists album directories so the user can choose one for the album screen.
 * initData builds an AlbumDirAdapter over the dirs list and starts LoadDirsTask, which refills
 * that same list on the main thread and notifies the adapter. Picking a directory goes through
 * DirItemClickListener; the back key returns func "cancel".
 */
package com.android.gmacs.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.android.gmacs.R;
import com.android.gmacs.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GmacsImgDirsActivity extends BaseActivity {
    AlbumDirAdapter adapter;
    /**
     * Shared with the adapter and refilled in place by LoadDirsTask, so it must not be reassigned.
     */
    List<AlbumDirManager.AlbumDir> dirs = new ArrayList<AlbumDirManager.AlbumDir>();
    private GridView gridView;
    private int photoRemain = 0;
    private int photoCount = 0;

    @Override
    protected void initViews() {
        setTitle("本地相册");
        titleBar.setRightText("取消");
        titleBar.setRightTextListener(new DirsBackListener(this));
        gridView = (GridView) findViewById(R.id.myGrid);
    }

    @Override
    protected void initData() {
        photoRemain = getIntent().getIntExtra("photoRemain", 0);
        photoCount = getIntent().getIntExtra("photoCount", 0);
        setupGrid();
        loadDirs();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gmacs_activity_album_dir);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the right-hand title view on every resume, after initViews set its text and
        // listener.
        titleBar.rightView.setVisibility(View.GONE);
    }

    private void setupGrid() {
        adapter = new AlbumDirAdapter(this, dirs);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new DirItemClickListener(this));
    }

    private void loadDirs() {
        LoadDirsTask task = new LoadDirsTask(this);
        // LoadDirsTask ignores its arguments, so an empty array is passed.
        task.execute(new String[0]);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelAndReturn();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Replies RESULT_OK with func "cancel", which GmacsAlbumActivity treats as a signal to finish
     * too, closing the whole picking flow.
     */
    final void cancelAndReturn() {
        Intent intent = new Intent();
        intent.putExtra("func", "cancel");
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }
}
