/*
 * Shows the album folders in a grid so the user can switch folders. The dirs list is shared with
 * DirGridAdapter and is filled by a DirListLoadTask started from initData. Taps are handled by
 * DirItemClickListener. Leaving by the back key or title part 2 returns RESULT_OK with func
 * "cancel", which the album screen treats as a request to close.
 */
package com.obroria.android.ui.album;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.GridView;

import com.obroria.R;
import com.obroria.android.ui.activity.BaseActivity;
import com.obroria.android.ui.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class GmacsImgDirsActivity extends BaseActivity implements TitleBar.OnPartClickListener {

	private GridView gridView;
	/**
	 * The same list object is given to the adapter in setupGrid, so the loader can fill it in
	 * place.
	 */
	List<AlbumDirManager.AlbumDirInfo> dirs = new ArrayList<AlbumDirManager.AlbumDirInfo>();
	DirGridAdapter dirAdapter;
	private TitleBar titleBar;
	private int photoRemain = 0;
	private int photoCount = 0;

	/* (non-Javadoc)
	 * @see com.obroria.android.ui.activity.BaseActivity#initView()
	 */
	@Override
	public void initView() {
		titleBar = (TitleBar) findViewById(R.id.titleBar);
		titleBar.setOnPartClickListener(this);
		this.gridView = (GridView) findViewById(R.id.myGrid);
	}

	/* (non-Javadoc)
	 * @see com.obroria.android.ui.activity.BaseActivity#initData()
	 */
	@Override
	public void initData() {
		// Both values default to 0 when the Intent lacks these extras.
		photoRemain = getIntent().getIntExtra("photoRemain", 0);
		photoCount = getIntent().getIntExtra("photoCount", 0);
		setupGrid();
		loadDirs();
	}

	/* (non-Javadoc)
	 * @see com.obroria.android.ui.activity.BaseActivity#getContentView()
	 */
	@Override
	public int getContentView() {
		return R.layout.activity_album_dir;
	}

	/* (non-Javadoc)
	 * @see com.obroria.android.ui.activity.BaseActivity#parseURI(android.net.Uri)
	 */
	@Override
	public void parseURI(Uri uri) {
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	private void setupGrid() {
		// The grid and its listener are set up before loadDirs, so the adapter exists by the time
		// the load task runs.
		dirAdapter = new DirGridAdapter(this, dirs);
		gridView.setAdapter(dirAdapter);
		gridView.setOnItemClickListener(new DirItemClickListener(this));
	}

	private void loadDirs() {
		// Starts the load with an empty argument array. No path is passed.
		new DirListLoadTask(this).execute(new String[0]);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is taken over here, so the caller always gets the "cancel" result instead
		// of RESULT_CANCELED.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancelAndFinish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Uses RESULT_OK even for a cancel. The caller tells the two cases apart by the "func" extra.
	 */
	private void cancelAndFinish() {
		Intent data = new Intent();
		data.putExtra("func", "cancel");
		setResult(Activity.RESULT_OK, data);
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

	/* (non-Javadoc)
	 * @see com.obroria.android.ui.view.TitleBar.OnPartClickListener#onClick(int)
	 */
	@Override
	public void onClick(int part) {
		// Only part 2 reacts. Every other part is ignored.
		switch (part) {
			case 2:
				cancelAndFinish();
				break;
			default:
				break;
		}
	}

}
