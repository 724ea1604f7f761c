/*
 * Full-screen pager for browsing photos and toggling their selection. launch stores the starting
 * selection in DataCache and opens this screen by name, passing the cache key and settings as
 * parameters. parseURI reads those keys from the Uri. initData then fills photos either from the
 * passed selection (preview mode) or from the folder in AlbumDirManager (browse mode). The title
 * bar's right part toggles selection of the current page. The selection count is shown in
 * countInfoView. finishWithResult returns the selection through a new DataCache key, along with
 * the current position and a "func" of "update" or "ok".
 */
package com.obroria.android.ui.album;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.android.business.model.event.LabelSelectedEvent;
import com.obroria.android.common.util.DataCache;
import com.obroria.android.common.util.Navigator;
import com.obroria.android.ui.activity.BaseActivity;
import com.obroria.android.ui.util.ToastUtil;
import com.obroria.android.ui.view.TitleBar;
import com.obroria.android.ui.view.photoview.PhotoView;
import com.obroria.core.util.AppContext;
import com.obroria.core.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class GmacsPhotoBrowseActivity extends BaseActivity implements TitleBar.OnPartClickListener {

	private ViewPager viewPager;
	private TextView okTextView;
	private TextView countInfoView;
	TitleBar titleBar;

	/**
	 * The working selection. It is changed by the toggle and returned from finishWithResult.
	 */
	List<String> selectedPhotos = new ArrayList<String>();
	/**
	 * The pages being shown. In preview mode this is a copy of the selection taken at start. In
	 * browse mode it is the folder's photos.
	 */
	List<String> photos = new ArrayList<String>();
	/**
	 * Index into photos for the page on screen. It is read by the toggle and returned as
	 * "img_position".
	 */
	int currentPosition = 0;
	private boolean isPreview = false;
	private Uri uri;
	private String dirPath;
	private String photoRemain = "0";
	private String photoCount = "0";
	private String sendText;
	String fromId = "0";

	// Accessor for the listener classes in this package.
	static void accessUpdateCount(GmacsPhotoBrowseActivity activity, int count) {
		activity.updateCount(count);
	}

	/* (non-Javadoc)
	 * @see com.obroria.android.ui.activity.BaseActivity#initView()
	 */
	@Override
	public void initView() {
		titleBar = (TitleBar) findViewById(R.id.titleBar);
		titleBar.setOnPartClickListener(this);
		this.viewPager = (AlbumViewPager) findViewById(R.id.view_pager);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		titleBar.rightView.setTag("false");
		titleBar.setRightImg(AppContext.context.getResources().getDrawable(R.mipmap.albumset_preselected));
		this.okTextView = (TextView) findViewById(R.id.ok_textview);
		this.countInfoView = (TextView) findViewById(R.id.count_info);
		okTextView.setOnClickListener(new ConfirmClickListener(this));
	}

	/* (non-Javadoc)
	 * @see com.obroria.android.ui.activity.BaseActivity#initData()
	 */
	@Override
	public void initData() {
		if (!TextUtils.isEmpty(sendText))
			okTextView.setText(sendText);

		// Preview mode shows only the passed selection and finishes at once if the cache key or
		// the list is missing. Its start position stays 0, because img_position is not read here.
		if (isPreview) {
			String selectedUri = uri.getQueryParameter("selected_img_data");
			if (selectedUri == null) {
				finish();
				return;
			}
			selectedPhotos.clear();
			selectedPhotos.addAll((List<String>) DataCache.load(selectedUri, true));
			photos.clear();
			photos.addAll(selectedPhotos);
			if (photos.size() == 0) {
				finish();
				return;
			}
		} else {
			String selectedUri = uri.getQueryParameter("selected_img_data");
			this.selectedPhotos.clear();
			if (selectedUri != null) {
				this.selectedPhotos.addAll((List<String>) DataCache.load(selectedUri, true));
			}
			// Browse mode reads dirPath from the Intent extra, not from the Uri. It finishes if
			// the path is empty or the folder is unknown to AlbumDirManager.
			dirPath = this.getIntent().getStringExtra("dirPath");
			if (TextUtils.isEmpty(dirPath)) {
				finish();
				return;
			}
			AlbumDirManager.AlbumDirInfo dir = AlbumDirManager.getInstance(this).getDir(dirPath);
			if (dir == null) {
				finish();
				return;
			}
			photos.clear();
			photos.addAll(dir.photos);
			String pos = uri.getQueryParameter("img_position");
			if (!TextUtils.isEmpty(pos)) {
				// A non-numeric position throws here. For example, img_position "4" opens the
				// fifth photo.
				currentPosition = Integer.parseInt(pos);
			} else {
				currentPosition = 0;
			}
		}
		viewPager.setAdapter(new PhotoPagerAdapter(photos, this));
		// For position 0 the title, the mark and the count are set here directly, for example
		// "1/12". For any other position this only moves the pager to that page.
		if (currentPosition == 0) {
			titleBar.setTitle((currentPosition + 1) + "/" + photos.size());
			if (selectedPhotos.contains(photos.get(currentPosition))) {
				titleBar.rightView.setTag("true");
				titleBar.setRightImg(AppContext.context.getResources().getDrawable(R.mipmap.albumset_selected));
			} else {
				titleBar.rightView.setTag("false");
				titleBar.setRightImg(AppContext.context.getResources().getDrawable(R.mipmap.albumset_preselected));
			}
			updateCount(selectedPhotos.size());
		} else
			viewPager.setCurrentItem(currentPosition);
	}

	/* (non-Javadoc)
	 * @see com.obroria.android.ui.activity.BaseActivity#getContentView()
	 */
	@Override
	public int getContentView() {
		return R.layout.activity_photo_browse;
	}

	/* (non-Javadoc)
	 * @see com.obroria.android.ui.activity.BaseActivity#parseURI(android.net.Uri)
	 */
	@Override
	public void parseURI(Uri uri) {
		this.uri = uri;
		// The counts fall back to "0" when missing. They must hold integer text for the limit
		// check.
		this.photoRemain = uri.getQueryParameter("photoRemain") != null ? uri.getQueryParameter("photoRemain") : photoRemain;
		this.photoCount = uri.getQueryParameter("photoCount") != null ? uri.getQueryParameter("photoCount") : photoCount;
		this.sendText = uri.getQueryParameter("sendText");
		boolean isPreview = uri.getBooleanQueryParameter("isPreview", false);
		this.isPreview = isPreview;
		this.fromId = uri.getQueryParameter("from_id");
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Reads the "true"/"false" string tag. A null tag throws inside the try and counts as
	 * unselected.
	 */
	public boolean isTagTrue(View view) {
		boolean isSel = false;
		try {
			if ("true".equals(view.getTag().toString())) {
				isSel = true;
			}
		} catch (Exception e) {
		}
		return isSel;
	}

	/* (non-Javadoc)
	 * @see com.obroria.android.ui.view.TitleBar.OnPartClickListener#onClick(int)
	 */
	@Override
	public void onClick(int part) {
		switch (part) {
			// Part 0 leaves with an "update" result, the same as the back key.
			case 0:
				finishWithResult("update");
				break;
			case 2:
				// With no valid page, only the mark is reset to unselected, and the selection is
				// not touched.
				if (currentPosition < 0 || currentPosition >= photos.size()) {
					titleBar.rightView.setTag("false");
					titleBar.setRightImg(AppContext.context.getResources().getDrawable(R.mipmap.albumset_preselected));
					return;
				}
				String url = photos.get(currentPosition);
				// The mark's tag decides the direction, so the tag must stay in step with whether
				// the current photo is in selectedPhotos.
				if (isTagTrue(titleBar.rightView)) {
					if (removeSelected(url)) {
						titleBar.rightView.setTag("false");
						titleBar.setRightImg(AppContext.context.getResources().getDrawable(R.mipmap.albumset_preselected));
						updateCount(selectedPhotos.size());
					}
				} else {
					// The limit is photoRemain minus photoCount. For example, 9 and 3 give 6, so a
					// seventh pick shows the toast and changes nothing.
					if (selectedPhotos.size() >= (Integer.parseInt(photoRemain) -Integer.parseInt(photoCount))) {
						ToastUtil.showToast(this, "照片最多可上传6张");
						return;
					}
					if (!selectedPhotos.contains(url)) {
						selectedPhotos.add(url);
						updateCount(selectedPhotos.size());
						titleBar.rightView.setTag("true");
						titleBar.setRightImg(AppContext.context.getResources().getDrawable(R.mipmap.albumset_selected));
					}
				}
				break;
			default:
				break;
		}
	}


	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy() {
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

	/**
	 * Overload that leaves out fromId and passes 0.
	 */
	public static void launch(BaseActivity activity, int requestCode, boolean preview, List<String> initSelect,
							  String dirPath, int position, int photoRemain, int photoCount, String sendText) {
		launch(activity, requestCode, preview, initSelect, dirPath, position, photoRemain, photoCount, sendText, 0);
	}

	public static void launch(BaseActivity activity, int requestCode, boolean preview, List<String> initSelect,
							  String dirPath, int position, int photoRemain, int photoCount, String sendText, int fromId) {
		// The list is not put in the parameters. It is stored under a generated DataCache key, and
		// only the key is passed as "selected_img_data".
		ContentValues params = new ContentValues();
		String selectedId = CommonUtils.generateId();
		DataCache.put(selectedId, initSelect);
		params.put("selected_img_data", selectedId);
		params.put("isPreview", preview);
		params.put("img_position", position);
		params.put("dirPath", dirPath);
		params.put("photoRemain", photoRemain);
		params.put("photoCount", photoCount);
		params.put("sendText", sendText);
		params.put("from_id", fromId);
		// Opens the screen by its registered name. The result comes back to the caller with
		// requestCode.
		Navigator.openForResult(activity, "gmacsPhotoBrowseActivity", params, requestCode);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key always leaves with an "update" result. No other key is handled here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult("update");
			return true;
		}
		return false;
	}

	private void updateCount(int count) {
		countInfoView.setText(String.valueOf(count));
	}

	/**
	 * Packs the selection into DataCache under a fresh id. The album screen reads it back by that
	 * id on request 1001.
	 */
	public void finishWithResult(String func) {
		Intent data = new Intent();
		data.putExtra("img_position", currentPosition);
		data.putExtra("func", func);
		String id = CommonUtils.generateId();
		DataCache.put(id, selectedPhotos);
		data.putExtra("selected_img_data", id);
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	/**
	 * Returns true only when the url was present and removed. Empty urls are rejected.
	 */
	private boolean removeSelected(String url) {
		if (!TextUtils.isEmpty(url) && selectedPhotos.contains(url)) {
			removeFromList(selectedPhotos, url);
			updateCount(selectedPhotos.size());
			return true;
		}
		return false;
	}

	/**
	 * Removes only the first equal entry. If there is no match, the list is left as it is.
	 */
	private void removeFromList(List<String> list, String str) {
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

	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finishWithResult("update");
	}

	public void onEventMainThread(LabelSelectedEvent event) {
	}


	/**
	 * Builds one PhotoView per page from the shared photo list and removes it again when the pager
	 * drops it.
	 */
	static class PhotoPagerAdapter extends PagerAdapter {

		private List<String> photos = new ArrayList<String>();
		private BaseActivity activity;

		/* (non-Javadoc)
		 * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.ViewGroup, int)
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return createPhotoView(container, position);
		}

		public PhotoPagerAdapter(List<String> photos, BaseActivity activity) {
			// Keeps the caller's list itself, so getCount follows that list's size.
			this.photos = photos;
			this.activity = activity;
		}

		/* (non-Javadoc)
		 * @see android.support.v4.view.PagerAdapter#getCount()
		 */
		@Override
		public int getCount() {
			return photos.size();
		}


		/* (non-Javadoc)
		 * @see android.support.v4.view.PagerAdapter#isViewFromObject(android.view.View, java.lang.Object)
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * The new view is added to the container and also returned as the page key. That is why
		 * isViewFromObject compares the two by identity.
		 */
		public View createPhotoView(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(container.getContext());
			photoView.setPadding(2, 0, 2, 0);
			ImageManager.getInstance().display(photoView, photos.get(position), -1);
			// Passing -1, -1 gives MATCH_PARENT width and height.
			container.addView(photoView, -1, -1);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Undoes the addView from createPhotoView so that pages the pager has dropped are
			// detached.
			container.removeView((View) object);
		}
	}
}
