/*
 * Full-screen pager over photos, with a title-bar checkbox for marking the current photo. In
 * preview mode the photos are the selection the caller saved; in browse mode they are every image
 * of dirPath, opening at img_position. The selection comes in and goes out as ImageCacheUtil keys;
 * startPhotoBrowse writes the incoming key and finishWithFunc writes the reply with the current
 * position and a func string. The pager, checkbox, confirm and back listeners share
 * selectedImages, photos and currentPosition through package-level fields.
 */
package com.android.gmacs.album;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.activity.BaseActivity;
import com.android.gmacs.util.ChatUtil;
import com.android.gmacs.util.ImageCacheUtil;
import com.android.gmacs.util.ToastUtils;
import com.android.gmacs.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class GmacsPhotoBrowseActivity extends BaseActivity {

    /**
     * Current selection; it is returned whole by finishWithFunc.
     */
    List<String> selectedImages = new ArrayList<String>();
    /**
     * The list the pager shows; PhotoPagerAdapter holds this same object.
     */
    List<String> photos = new ArrayList<String>();
    /**
     * Index of the photo being shown; it is returned as img_position.
     */
    int currentPosition = 0;
    int photoRemain = 0;
    int photoCount = 0;
    int fromId = 0;
    TitleBar browseTitleBar;
    private ViewPager viewPager;
    private TextView okButton;
    private TextView countInfo;
    private boolean isPreview = false;
    private String sendText;
    private String dirPath;

    @Override
    protected void initViews() {
        // The base title bar is hidden, and the layout's own TitleBar is used instead.
        setTitleBarHidden(true);
        browseTitleBar = (TitleBar) findViewById(R.id.title_bar);
        browseTitleBar.setBackListener(new BrowseUpdateListener(this));

        viewPager = (AlbumViewPager) findViewById(R.id.view_pager);

        viewPager.setOnPageChangeListener(new PageChangeListener(this));
        // The tag is seeded with "false" so that CheckBoxHelper.isChecked reads unchecked before
        // any page has set a state.
        browseTitleBar.rightImage.setTag("false");
        browseTitleBar.setRightImageView(R.drawable.gmacs_checkbox_normal);
        browseTitleBar.setRightImageVeiwListener(new PhotoCheckListener(this));
        okButton = (TextView) findViewById(R.id.ok_button);
        countInfo = (TextView) findViewById(R.id.count_info);
        okButton.setOnClickListener(new ConfirmListener(this));
    }

    @Override
    protected void initData() {
        photoRemain = getIntent().getIntExtra("photoRemain", 0);
        photoCount = getIntent().getIntExtra("photoCount", 0);
        sendText = getIntent().getStringExtra("sendText");
        isPreview = getIntent().getBooleanExtra("isPreview", false);
        fromId = getIntent().getIntExtra("from_id", 0);
        if (!TextUtils.isEmpty(sendText)) {
            okButton.setText(sendText);
        }
        // In preview mode, a missing key or an empty selection closes the screen at once, and
        // currentPosition stays 0.
        if (isPreview) {
            String savedPath = getIntent().getStringExtra("selected_img_data");
            if (savedPath == null) {
                finish();
                return;
            }
            selectedImages.clear();
            selectedImages.addAll((List<String>) ImageCacheUtil.loadList(savedPath, true));
            photos.clear();
            photos.addAll(selectedImages);
            if (photos.size() == 0) {
                finish();
                return;
            }
        } else {
            // In browse mode the selection is optional, but a missing dirPath or an unknown
            // directory closes the screen.
            String savedPath = getIntent().getStringExtra("selected_img_data");
            selectedImages.clear();
            if (savedPath != null) {
                selectedImages.addAll((List<String>) ImageCacheUtil.loadList(savedPath, true));
            }

            dirPath = getIntent().getStringExtra("dirPath");
            if (TextUtils.isEmpty(dirPath)) {
                finish();
                return;
            }
            // The photos come from the same AlbumDirManager directory that LoadDirTask used to
            // fill the album grid, so img_position indexes the same order.
            AlbumDirManager.AlbumDir dir = AlbumDirManager.get(this).getAlbumDir(dirPath);
            if (dir != null) {
                photos.clear();
                photos.addAll(dir.images);
            } else {
                finish();
                return;
            }

            currentPosition = getIntent().getIntExtra("img_position", 0);
        }

        PhotoPagerAdapter pagerAdapter = new PhotoPagerAdapter(photos, this);
        viewPager.setAdapter(pagerAdapter);

        // At position 0, setCurrentItem would not change the page and would not raise a
        // page-change event, so the title (for example "1/12"), the checkbox and the count are set
        // here. Any other position is left to the page-change listener.
        if (currentPosition == 0) {
            browseTitleBar.setTitle((currentPosition + 1) + "/" + (photos.size()));
            if (selectedImages.contains(photos.get(currentPosition))) {
                CheckBoxHelper.setCheckState(browseTitleBar.rightImage, "true");
            } else {
                CheckBoxHelper.setCheckState(browseTitleBar.rightImage, "false");
            }
            updateCount(selectedImages.size());
        } else {
            viewPager.setCurrentItem(currentPosition);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gmacs_activity_photo_browse);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    public static void startPhotoBrowse(BaseActivity activity, int requestCode, boolean isPreview, List<String> photos,
                                        String dirPath, int idx, int photoRemain, int photoCount, String sendText) {
        // Same as the full overload, with fromId 0.
        startPhotoBrowse(activity, requestCode, isPreview, photos, dirPath, idx, photoRemain, photoCount, sendText, 0);
    }

    /**
     * photos is saved as the incoming selection. In preview mode it also becomes the pager's list,
     * and in browse mode the pager loads dirPath instead.
     */
    public static void startPhotoBrowse(BaseActivity activity, int requestCode, boolean isPreview, List<String> photos,
                                        String dirPath, int idx, int photoRemain, int photoCount, String sendText,
                                        int fromId) {
        Intent intent = new Intent(activity, GmacsPhotoBrowseActivity.class);

        String savePath = "" + ChatUtil.generateId();
        ImageCacheUtil.saveList(savePath, photos);

        intent.putExtra("selected_img_data", savePath);
        intent.putExtra("isPreview", isPreview);
        intent.putExtra("img_position", idx);
        intent.putExtra("dirPath", dirPath);
        intent.putExtra("photoRemain", photoRemain);
        intent.putExtra("photoCount", photoCount);
        intent.putExtra("sendText", sendText);
        intent.putExtra("from_id", fromId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back returns func "update", which makes the album screen adopt the selection and
            // scroll to currentPosition. Other keys return false without calling super.
            finishWithFunc("update");
            return true;
        } else {
            return false;
        }
    }

    void updateCount(int size) {
        // Only the counter text changes here; this screen has no preview button to toggle.
        countInfo.setText(String.valueOf(size));
    }

    /**
     * Always replies RESULT_OK with img_position, func and a fresh ImageCacheUtil key holding
     * selectedImages; GmacsAlbumActivity reads these in its request 1001 branch.
     */
    public void finishWithFunc(String func) {
        ToastUtils.cancelToast();
        Intent intent = new Intent();
        intent.putExtra("img_position", currentPosition);
        intent.putExtra("func", func);

        String tempPath = "" + ChatUtil.generateId();
        ImageCacheUtil.saveList(tempPath, selectedImages);
        intent.putExtra("selected_img_data", tempPath);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Returns true only if the path was selected, after removing its first occurrence and
     * refreshing the counter.
     */
    boolean removeImage(String image) {
        if (!TextUtils.isEmpty(image)) {
            if (selectedImages.contains(image)) {
                removeFromList(selectedImages, image);
                updateCount(selectedImages.size());
                return true;
            }
        }
        return false;
    }

    private void removeFromList(List<String> list, String element) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(element)) {
                list.remove(i);
                break;
            }
        }
    }

    /**
     * Pager adapter that reads the activity's photos list by reference and builds one zoomable
     * view per page.
     */
    static class PhotoPagerAdapter extends PagerAdapter {

        private List<String> photos = new ArrayList<String>();
        private BaseActivity activity;

        public PhotoPagerAdapter(List<String> photos, BaseActivity activity) {
            this.photos = photos;
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's view is itself the key object returned by instantiateItem.
            return view == object;
        }

        public View createPhotoView(ViewGroup container, int position) {
            com.android.gmacs.view.photoview.PhotoView img = new com.android.gmacs.view.photoview.PhotoView(container.getContext());
            // Two pixels of horizontal padding leave a small gap between neighbouring pages.
            img.setPadding(2, 0, 2, 0);
            AlbumImageLoader.getInstance().display(img, photos.get(position), -1);
            container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return img;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPhotoView(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view added by createPhotoView.
            container.removeView((View) object);
        }
    }

}
