/*
 * Shows a swipeable, zoomable full-screen gallery of the images given in the data URI. urls is a
 * |-separated list, from=1 selects the placeholder image, and startpos is the first page shown.
 * PhotoPagerAdapter builds one PhotoView per page and loads its URL through ImageManager. It maps
 * every pager position onto the list by modulo so the LoopViewPager can wrap around.
 * updateIndicator converts a position the same way before moving the dot indicator, which is
 * hidden when there is a single image.
 */
package com.obroria.android.ui.activity;

import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.obroria.R;
import com.obroria.android.ui.view.LoopViewPager;
import com.android.gmacs.view.photoview.PhotoView;
import com.obroria.android.ui.view.viewflow.CircleFlowIndicator;
import com.obroria.core.image.ImageManager;
import com.obroria.core.image.ImageRequest;
import com.obroria.core.util.Logger;

/**
 * ClassName: BigImgActivity<br/>
 */
public class BigImgActivity extends BaseActivity {
    private LoopViewPager pager;
    private CircleFlowIndicator indicator;
    private PhotoPagerAdapter adapter;

    @Override
    public void initView() {
        pager = (LoopViewPager) findViewById(R.id.viewPager);
        indicator = (CircleFlowIndicator) findViewById(R.id.indicator);

        adapter = new PhotoPagerAdapter();
        pager.setAdapter(adapter);
        indicator.setLoopViewPager(pager);
        pager.setOnPageChangeListener(new BigImgPageChangeListener(this));
        pager.setOnSetCurrentItemListener(new BigImgPageSelectedListener(this));
    }

    @Override
    public void initData() {

    }

    @Override
    public int getContentView() {
        return R.layout.activity_big_img;
    }

    @Override
    public void parseURI(Uri uri) {
        if (uri != null) {
            try {
                String fromPreview = uri.getQueryParameter("from");
                // Any value other than exactly 1, including a missing one, gives false.
                boolean from = !TextUtils.isEmpty(fromPreview) && fromPreview.equals("1");
                adapter.setFromPreview(from);
                String pictures = uri.getQueryParameter("urls");
                if (!TextUtils.isEmpty(pictures)) {
                    // The bar is escaped because split takes a regular expression, e.g. a|b|c
                    // gives three URLs.
                    String[] urls = pictures.split("\\|");
                    adapter.setUrls(urls);
                    if (urls.length == 1) {
                        indicator.setVisibility(View.GONE);
                    }
                }
                // A missing or non-numeric startpos makes valueOf throw; the catch then skips only
                // the page jump, because the URLs are already set.
                int startpos = Integer.valueOf(uri.getQueryParameter("startpos"));
                pager.setCurrentItem(startpos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    final void updateIndicator(int position) {
        int count = (pager.getAdapter()).getCount();
        // Maps any position, including negative ones, into 0..count-1, e.g. -1 with 3 images gives
        // ((-1 % 3) + 3) % 3 = 2.
        int realPosInAdapter = ((position % count) + count) % count;
        int currentPos = count == 0 ? 0 : realPosInAdapter % count;
        if (indicator != null) {
            indicator.onPositionChanged(currentPos, 0, 0, 0);
        }
    }

    public class PhotoPagerAdapter extends PagerAdapter {
        private String[] urls;
        private boolean fromPreview;
        final BigImgActivity bigImgActivity = BigImgActivity.this;

        // 页数
        @Override
        public int getCount() {
            return urls == null ? 0 : urls.length;
        }

        // 数据变化时重建所有页面
        @Override
        public int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE, so the pager drops every existing page after
            // notifyDataSetChanged.
            return -2;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return obj == view;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int count = getCount();
            int realPosInAdapter = ((position % count) + count) % count;//loop view pager, last page when position is -1, divide remainder will make it -1
            final String url = urls[realPosInAdapter];
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setLayoutParams(new LoopViewPager.LayoutParams());
            Logger.debug("bigImgActivity", "url: " + url);
            ImageRequest request = new ImageRequest();
            request.imageUrl = url;
            // Which default image is passed to display depends on the from parameter given in the
            // URI.
            int res = fromPreview ? R.mipmap.img_default_has_house : R.mipmap.img_default_no_house;
            ImageManager.getInstance().display(request, photoView, res, res);
            photoView.setOnViewTapListener(new BigImgTapListener(this));
            container.addView(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            PhotoView photoView = (PhotoView) object;
            container.removeView(photoView);
        }

        public void setUrls(String[] urls) {
            // A null array becomes an empty one so getCount returns 0, and notifyDataSetChanged
            // then rebuilds the pages.
            this.urls = (urls == null ? new String[] {} : urls);
            notifyDataSetChanged();
        }

        public void setFromPreview(boolean fromPreview) {
            this.fromPreview = fromPreview;
        }

    }
}
