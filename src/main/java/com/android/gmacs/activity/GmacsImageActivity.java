/*
 * Shows a full-screen, swipeable viewer for a list of images, with a save button. onCreate takes
 * the image list out of ImageCacheUtil using a cache id from the intent and finishes if that
 * fails; otherwise it fills an AlbumViewPager and jumps to the requested index. Each page inflates
 * its own views and starts an ImageLoader request whose callback receives the page's holder. The
 * title shows the position as currentIndex plus one out of the list size. Saving requests the
 * current entry again through ImageLoader with an ImageSaveCallback, and saveBitmap writes a
 * bitmap as a JPEG under the image directory.
 */
package com.android.gmacs.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.album.AlbumViewPager;
import com.android.gmacs.image.ImageLoader;
import com.android.gmacs.image.ImageRequest;
import com.android.gmacs.util.FileUtils;
import com.android.gmacs.util.ImageCacheUtil;
import com.obroria.core.util.Logger;
import com.android.gmacs.util.StringUtils;
import com.android.gmacs.view.TitleBar;
import com.android.gmacs.view.photoview.PhotoView;
import com.android.gmacs.view.photoview.PhotoViewAttacher;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class GmacsImageActivity extends BaseActivity {

    /**
     * Holds absolute file paths (starting with "/") or remote URLs. The pager adapter shares this
     * same Vector object.
     */
    Vector<String> imagePaths;
    /**
     * Zero-based index of the page shown; it defaults to 0 when the intent has none.
     */
    int currentIndex;
    private TextView saveButton;
    /**
     * True only when the viewer opened on a page other than the first, where setCurrentItem is
     * called instead of updating the title directly.
     */
    boolean initialPageSet = false;
    private AlbumViewPager viewPager;

    View.OnClickListener clickListener = new ToggleBarClickListener(this);
    PhotoViewAttacher.OnViewTapListener tapListener = new PhotoTapListener(this);


    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
    }

    private void initTitleBar() {
        // The save button is the title bar's existing right text view, made visible and
        // relabelled.
        saveButton = (TextView) titleBar.findViewById(R.id.right_text_btn);
        saveButton.setText("保存");
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setOnClickListener(new SaveImageClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gmacs_activity_image);
        setTitleBarHidden(true);
        // Replaces the inherited titleBar with the one inside this activity's own layout, so the
        // later title and button setup act on the visible bar.
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setBackListener(new BackClickListener(this));
        initTitleBar();
        // With no valid cache id or an empty list, the activity closes before any pager is
        // created.
        if (!readImageArguments()) {
            finish();
        } else {
            initViewPager();
            // The pager already starts on page 0, so no page change would set the title; it is set
            // here directly instead.
            if (currentIndex == 0) {
                updateTitle();
                initialPageSet = false;
            } else {
                initialPageSet = true;
                viewPager.setCurrentItem(currentIndex);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    final void updateTitle() {
        // For example, currentIndex 2 with 5 paths gives page 3 out of 5.
        setTitle("第" + (currentIndex + 1) + "张  ("
            + "共" + imagePaths.size() + "张)");
    }

    private boolean readImageArguments() {
        Intent intent = getIntent();
        String cacheId = intent.getStringExtra("com.android.gmacs.msg.view.IMAGE_CACHE_ID");
        if (!ImageCacheUtil.isValidCacheId(cacheId)) {
            return false;
        }
        // The cast is unchecked and assumes the cached object is a Vector of strings.
        imagePaths = (Vector<String>) ImageCacheUtil.getCachedObject(cacheId, true);
        // A null or empty list is treated the same as a bad cache id.
        if (imagePaths == null || imagePaths.size() < 1) {
            return false;
        }
        imagePaths.trimToSize();
        // Defaults to 0 when the extra is absent.
        currentIndex = intent.getIntExtra("com.android.gmacs.msg.view.IMAGE_INDEX", 0);
        return true;
    }

    private void initViewPager() {
        viewPager = (AlbumViewPager) findViewById(R.id.vp_content_image);
        viewPager.setOnPageChangeListener(new ImagePageChangeListener(this));
        viewPager.setAdapter(new ImagePagerAdapter(imagePaths));
    }

    static final class PagerItemHolder {
        PhotoView photoView;
        ImageView imageView;
        View progressLayout;
        String imageUrl;
    }

    class ImagePagerAdapter extends PagerAdapter {
        /**
         * The initial empty list is replaced in the constructor by the activity's Vector itself,
         * not by a copy.
         */
        private List<String> urls = new ArrayList<String>();

        public ImagePagerAdapter(Vector<String> urls) {
            this.urls = urls;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        /**
         * 创建条目
         *
         * @param container 容器：ViewPager
         * @param position  当前要创建条目的位置
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent, then added below with MATCH_PARENT in both directions.
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.gmacs_adapter_image_pager_item, null);
            PagerItemHolder holder = new PagerItemHolder();
            holder.photoView = (PhotoView) view.findViewById(R.id.imagePhotoView);
            holder.imageView = (ImageView) view.findViewById(R.id.loadImg);
            holder.progressLayout = view.findViewById(R.id.progressLay);
            view.setTag(holder);
            // Only the progress layout is visible at first; the photo and fallback image stay
            // hidden until the load callback changes them.
            holder.photoView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.GONE);
            holder.progressLayout.setVisibility(View.VISIBLE);
            // The holder keeps the URL so the load callback knows which entry it served.
            holder.imageUrl = urls.get(position);
            loadImage(holder);
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Taps on the zoomable photo and clicks on the progress or fallback views all go to
            // the activity's shared listeners.
            holder.photoView.setOnViewTapListener(tapListener);
            holder.progressLayout.setOnClickListener(clickListener);
            holder.imageView.setOnClickListener(clickListener);
            // The inflated view is itself the page key, which is why isViewFromObject compares by
            // identity.
            return view;
        }


        /**
         * 去滑动条目显示的View和条目是否是同一个
         *
         * @param view   要显示的View
         * @param object 可以认为是instantiateItem(ViewGroup container, int position)的返回值
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * 销毁条目
         *
         * @param container 容器：ViewPager
         * @param position  当前需要销毁的条目的位置
         * @param object    要销毁的条目View
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View currentView = (View) object;
            // Gets the holder that instantiateItem stored as the tag.
            PagerItemHolder tag = (PagerItemHolder) currentView.getTag();
            if (tag.photoView != null) {
                // Images are cleared before the view is removed so the destroyed page no longer
                // holds its bitmap.
                tag.photoView.setImageBitmap(null);
            }
            if (tag.imageView != null) {
                tag.imageView.setImageDrawable(null);
            }
            container.removeView(currentView);
            recycleView(currentView);
        }

        protected void recycleView(View view) {
            // Clears the background's callback so the drawable no longer points at the view. It
            // then recurses into every child before emptying the group.
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }
            if (view instanceof ViewGroup) {
                ViewGroup vGroup = (ViewGroup) view;
                for (int i = 0; i < vGroup.getChildCount(); i++) {
                    recycleView(vGroup.getChildAt(i));
                }
                vGroup.removeAllViews();
            }
        }
    }

    private void loadImage(final PagerItemHolder holder) {
        final ImageRequest r = new ImageRequest();
        Logger.debug(tag, holder.imageUrl);
        if (holder.imageUrl.startsWith("/")) {
            r.filePath = holder.imageUrl;
        } else {
            r.url = holder.imageUrl;
        }
        r.width = 0;
        r.height = 0;
        // The callback gets both this activity and the holder so it can update that page's views.
        r.callback = new ImageLoadCallback(this, holder);
        ImageLoader.getInstance().showImage(r);
    }

    public static boolean hasCachedImage(String url) {
        // Returns true if any file in the "image" directory has the given string anywhere in its
        // absolute path. It returns false when the directory is missing or listFiles returns null.
        File f = FileUtils.getDirectory("image");
        if (f == null || !f.exists()) {
            return false;
        }
        File[] files = f.listFiles();
        if (null == files) {
            return false;
        }
        for (File file : files) {
            if (file.getAbsolutePath().contains(url)) {
                return true;
            }
        }
        return false;
    }

    public void saveCurrentImage(){
        ImageRequest r = new ImageRequest();
        // The current entry is always sent as a URL with filePath null, and the save callback
        // receives that same string.
        r.url = imagePaths.get(currentIndex);
        r.filePath = null;
        r.width = 0;
        r.height = 0;
        r.callback = new ImageSaveCallback(this, r.url);
        ImageLoader.getInstance().showImage(r);

    }

    public boolean saveBitmap(Bitmap bitmap, String key) {
        if (bitmap != null) {
            // The key is replaced by its MD5 hash, and a timestamp is added to the file name, so
            // each save of the same URL makes a new file such as "image/<md5>-<millis>.jpg".
            key = StringUtils.md5(key);
            try {
                if (FileUtils.isExternalStorageAvailable()) {
                    File file = FileUtils.createFile("image/" + key + "-" + System.currentTimeMillis() + ".jpg");
                    BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));
                    // Compressed as JPEG at the highest quality setting, 100.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                    return true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached when external storage is unavailable or writing throws an IOException; a
            // null bitmap returns false below.
            return false;
        }
        return false;
    }

}
