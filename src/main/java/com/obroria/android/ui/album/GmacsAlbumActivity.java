/*
 * Lets the user pick photos from one album folder shown in a grid. After the views are bound,
 * initData builds the adapter and listeners over the shared dirPhotos and selectedPhotos lists,
 * then starts a LoadDirTask. That task fills dirPhotos in place and refreshes the grid. The
 * listener classes in this package read and change these package-private fields directly, and they
 * call the private helpers through the static access methods. Two other screens report back
 * through onActivityResult. Request 1000 is the folder picker, and request 1001 is the photo
 * browser, which returns an updated or confirmed selection. A confirmed selection is stored in
 * DataCache, and only its id goes back in the "image_data" extra.
 */
package com.obroria.android.ui.album;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.android.business.model.event.LabelSelectedEvent;
import com.obroria.android.common.util.DataCache;
import com.obroria.android.ui.activity.BaseActivity;
import com.obroria.android.ui.view.TitleBar;
import com.obroria.core.util.CommonUtils;
import com.obroria.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class GmacsAlbumActivity extends BaseActivity implements TitleBar.OnPartClickListener {

	private GridView gridView;
	private TextView okTextView;
	private TextView countInfoView;
	private Button previewButton;
	private TitleBar titleBar;
	SelectableGridAdapter photoAdapter;
	/**
	 * The same list object is handed to SelectableGridAdapter. It is only cleared and refilled,
	 * never replaced, so the adapter keeps seeing the current contents.
	 */
	ArrayList<String> dirPhotos = new ArrayList<String>();
	/**
	 * Shared by reference with the adapter and the listeners. Its size drives the count label and
	 * whether the preview button is enabled.
	 */
	ArrayList<String> selectedPhotos = new ArrayList<String>();
	String dirPath = null;
	String dirName = null;
	private String maxTipFormat;
	/**
	 * Kept as strings because they come from URI query parameters. Callers turn them into numbers
	 * with Integer.parseInt.
	 */
	String photoRemain = "0";
	String photoCount = "0";
	String addTip;
	int fromId = 0;

	// Accessors for the listener classes in this package.
	static void accessUpdateSelectedCount(GmacsAlbumActivity activity, int count) {
		activity.updateSelectedCount(count);
	}

	static void accessFinishWithSelection(GmacsAlbumActivity activity, List<String> list) {
		activity.finishWithSelection(list);
	}

	static boolean accessRemoveSelectedPhoto(GmacsAlbumActivity activity, String path) {
		return activity.removeSelectedPhoto(path);
	}

	@Override
	public void initView() {
		setTitle("");
		titleBar = (TitleBar) findViewById(R.id.titleBar);
		titleBar.setOnPartClickListener(this);
		bindViews();
	}

	@Override
	public void initData() {
		// A fixed default that is used only when nothing set it earlier.
		if (maxTipFormat == null)
			maxTipFormat = "最多只能上传%s张图片";
		fromId = getIntent().getIntExtra("from_id", 0);
		// The adapter must exist before reloadDir runs, because the load task calls
		// photoAdapter.notifyDataSetChanged when it finishes. Both steps need the views bound by
		// bindViews.
		setupAdapterAndListeners();
		reloadDir();
	}

	@Override
	public int getContentView() {
		return R.layout.activity_album_choose;
	}

	@Override
	public void parseURI(Uri uri) {
		// dirPath becomes null when the URI lacks it; photoRemain and photoCount keep their default
		// when missing, since the count limit later passes them to Integer.parseInt.
		dirPath = uri.getQueryParameter("dirPath");
		photoRemain = uri.getQueryParameter("photoRemain") != null ? uri.getQueryParameter("photoRemain") : photoRemain;
		photoCount = uri.getQueryParameter("photoCount") != null ? uri.getQueryParameter("photoCount") : photoCount;
		addTip = "添加图片";
	}

	private void bindViews() {
		this.gridView = (GridView) findViewById(R.id.myGrid);
		this.okTextView = (TextView) findViewById(R.id.ok_textview);
		this.countInfoView = (TextView) findViewById(R.id.count_info);
		this.previewButton = (Button) findViewById(R.id.preview_button);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onActivityResult(int,
	 * int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// The picker sends back "cancel" or "update", always with RESULT_OK. A cancel closes
			// this screen too, and an update switches to the chosen folder.
			if (requestCode == 1000) {
				if (data != null) {
					if ("cancel".equals(data.getStringExtra("func"))) {
						finish();
					} else if ("update".equals(data.getStringExtra("func"))) {
						dirPath = data.getStringExtra("dirPath");
						reloadDir();
					}
				}
			} else if (requestCode == 1001) {
				if (data != null) {

					// The browser's whole selection comes back through DataCache. The local
					// selection is cleared first, so with "ok" it stays empty while the activity
					// finishes with the returned list.
					List<String> list = (List<String>) DataCache.load(data.getStringExtra("selected_img_data"), true);
					selectedPhotos.clear();
					if ("ok".equals(data.getStringExtra("func"))) {
						finishWithSelection(list);
					} else if ("update".equals(data.getStringExtra("func"))) {
						// On "update" the returned list replaces the selection. If the list is
						// null, the selection stays empty.
						if (list != null) {
							selectedPhotos.addAll(list);
						}
						photoAdapter.notifyDataSetChanged();
						// A missing position extra gives -1, and then no scroll happens. Scroll
						// failures are ignored.
						int pos = data.getIntExtra("img_position", -1);
						if (pos != -1) {
							try {
								gridView.smoothScrollToPosition(pos);
							} catch (Exception e) {
							}
						}
						updateSelectedCount(selectedPhotos.size());
					}

				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void reloadDir() {
		if (!TextUtils.isEmpty(dirPath)) {
			try {
				// Takes the part after the last slash. For example, "/sdcard/DCIM/Camera" gives
				// "Camera", and a path with no slash is used whole.
				this.dirName = dirPath.substring(dirPath.lastIndexOf("/") + 1, dirPath.length());
			} catch (Exception e) {
				Logger.debug("GmacsAlbumActivity", e.getMessage());
			}
		}
		// Both lists and the count are reset before the async load, so a new folder never starts
		// with old picks.
		dirPhotos.clear();
		selectedPhotos.clear();
		updateSelectedCount(0);
		loadPhotos(dirPath);
	}

	private void setupAdapterAndListeners() {
		if (this.okTextView != null && !TextUtils.isEmpty(addTip))
			this.okTextView.setText(addTip);

		// The adapter gets the live lists, not copies, so the listeners' changes show after a
		// refresh.
		photoAdapter = new SelectableGridAdapter(this, dirPhotos, selectedPhotos);
		gridView.setAdapter(photoAdapter);
		photoAdapter.setItemSelectListener(new AlbumItemSelectHandler(this));
		gridView.setOnItemClickListener(new AlbumItemClickHandler(this));
		okTextView.setOnClickListener(new ChooseDoneClickListener(this));
		previewButton.setOnClickListener(new PreviewClickListener(this));
	}

	/**
	 * Returns true only when the path was present and removed, so the caller knows whether to flip
	 * the cell's mark. Empty paths are rejected.
	 */
	private boolean removeSelectedPhoto(String path) {
		if (!TextUtils.isEmpty(path) && selectedPhotos.contains(path)) {
			removeFromList(selectedPhotos, path);
			updateSelectedCount(selectedPhotos.size());
			return true;
		}
		return false;
	}

	private void updateSelectedCount(int count) {
		countInfoView.setText(String.valueOf(count));
		if (count > 0) {
			previewButton.setEnabled(true);
		} else {
			previewButton.setEnabled(false);
		}
	}

	/**
	 * 从一个list中找出一个字符串并删除。
	 * 
	 * @param list
	 * @param str
	 */
	private void removeFromList(ArrayList<String> list, String str) {
		// Removes only the first equal entry. If there is no match, the list is left as it is.
		int i;
		for (i = 0; i < list.size(); i++) {
			if (list.get(i).equals(str)) {
				break;
			}
		}
		if (i < list.size()) {
			list.remove(i);
		}
	}

	private void loadPhotos(String dirPath) {
		new LoadDirTask(this).execute(new String[] { dirPath });
	}

	/**
	 * A null dirName, as happens after a failed load, falls back to a fixed default title.
	 */
	final void updateTitle() {
		setTitle(dirName == null ? "默认相册" : dirName);
	}

	private void openDirPicker() {
		startActivityForResult(new Intent(this, GmacsImgDirsActivity.class), 1000);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		ImageManager.getInstance();
		ImageManager.clearMemory();
		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onLowMemory()
	 */
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens the folder picker instead of leaving. The picker's cancel result then
		// finishes this activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			openDirPicker();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Only a generated DataCache key travels in the Intent, not the list itself. The caller looks
	 * up the paths with that key.
	 */
	private void finishWithSelection(List<String> list) {
		Intent data = new Intent();
		String id = CommonUtils.generateId();
		DataCache.put(id, list);
		data.putExtra("image_data", id);
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	/**
	 * A linear scan with equals, so it costs time in step with the selection size.
	 */
	final boolean isSelected(String url) {
		boolean isSelected = false;
		for (int i = 0; i < selectedPhotos.size(); i++) {
			if (selectedPhotos.get(i).equals(url)) {
				isSelected = true;
				break;
			}
		}
		return isSelected;
	}

	/* (non-Javadoc)
	 * @see com.obroria.android.ui.view.TitleBar.OnPartClickListener#onClick(int)
	 */
	@Override
	public void onClick(int part) {
		// Part 0 opens the folder picker. Part 2 finishes without setting a result, and any other
		// part does nothing.
		switch (part) {
			case 0:
				openDirPicker();
				break;
			case 2:
				finish();
				break;
			default:
				break;
		}
	}

	public void onEventMainThread(LabelSelectedEvent event) {
	}

}
