/*
 * Onboarding pager with four pages: three images with a skip text, then a last page with a start
 * text, and one GuideEnterClickListener handles both texts. A row of dot indicators follows the
 * selected page and is hidden on the last page. A leftward fling on the last page opens the main
 * screen, finishes this activity, plays a slide transition and records analytics event 5. The
 * activity itself is the GestureDetector's listener, so the gesture callbacks below are those
 * handlers.
 */
package com.obroria.android.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.android.common.analytics.EventTracker;
import com.obroria.android.common.util.Navigator;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements GestureDetector.OnGestureListener {
	ViewPager viewPager;
	LinearLayout indicatorLayout;
	ImageView[] indicators;
	private List<View> pages;
	/**
	 * Set by onPageSelected and read by onFling to detect the last page.
	 */
	int currentPage;
	GestureDetector gestureDetector;
   @Override
 protected void onCreate(Bundle savedInstanceState) {
   	super.onCreate(savedInstanceState);
   	// Swipe-back is off, so the swipe gestures belong to the pager.
   	setSwipeBackEnable(false);
   }
	@Override
	public void initView() {
		initViewPager();
		initIndicators();
		
	}

	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vp_guide);
		pages = new ArrayList<View>();
		// One listener instance is shared by the skip text on each of the first three pages and by
		// the start text on the last page.
		GuideEnterClickListener lis = new GuideEnterClickListener(this);;
		int[] res = { R.mipmap.guide_1, R.mipmap.guide_2, R.mipmap.guide_3 };
		for (int i=0 ; i<res.length; i ++) 
		{
			View view = View.inflate(this, R.layout.item_guide, null);
			((ImageView) view.findViewById(R.id.img_guide)).setImageResource(res[i]);
			((TextView)view.findViewById(R.id.txt_guide_jump)).setOnClickListener(lis);
			pages.add(view);
		}
		// The last page uses its own layout, which has a start text instead of a skip text.
		View view = View.inflate(this, R.layout.item_guide_last, null);
		((ImageView) view.findViewById(R.id.img_guide)).setImageResource(R.mipmap.guide_4);
		((TextView)view.findViewById(R.id.txt_guide_start)).setOnClickListener(lis);
		pages.add(view);
		GuidePagerAdapter guideAdapter = new GuidePagerAdapter();
		viewPager.setAdapter(guideAdapter);
		viewPager.setOnPageChangeListener(new PageChangeListener());
		gestureDetector = new GestureDetector(this);
		viewPager.setOnTouchListener(new GuideTouchListener(this));
	}

	private void initIndicators() {
		// One dot per page, the last page included, even though the whole row is hidden there.
		indicators = new ImageView[pages.size()];
		indicatorLayout = (LinearLayout) findViewById(R.id.v_guide_indcators);
		indicatorLayout.removeAllViews();
		for (int i=0; i<pages.size(); i ++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Screen density cast to int, used as a dp-to-pixel factor. Each dot after the first
			// gets 8 times this as left padding: 16 px at density 2.0, and 8 px at 1.5, since the
			// cast truncates to 1.
			int spacing = (int)getResources().getDisplayMetrics().density;
			ImageView iv_indicator = new ImageView(this);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(6, 6);
			iv_indicator.setLayoutParams(layoutParams);
			if (i != 0) {
				iv_indicator.setPadding(spacing * 8, 0, 0, 0);
			}
			if (i == 0) {
				iv_indicator.setImageResource(R.mipmap.img_indicator_selected);
			} else {
				iv_indicator.setImageResource(R.mipmap.img_indicator_normal);
			}
			indicators[i] = iv_indicator;
			indicatorLayout.addView(iv_indicator, params);
		}
	}


	/**
	 * Pages are built once in initViewPager. instantiateItem adds the stored view and returns it
	 * as the key, so isViewFromObject is a plain identity check, and destroyItem only detaches the
	 * view.
	 */
	class GuidePagerAdapter extends PagerAdapter {


		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		public View createPage(ViewGroup container, int position) {
			View view = pages.get(position);
			container.addView(view);
			return view;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return createPage(container, position);
		}
		
	}
	
	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		/**
		 * On the last page the whole dot row is hidden; on any other page only the dot at position
		 * is marked selected.
		 */
		@Override
		public void onPageSelected(int position) {
			currentPage = position;
			for (int i=0; i<pages.size(); i ++) {
				if (position == pages.size() - 1) {
					indicatorLayout.setVisibility(View.INVISIBLE);
				} else {
					indicatorLayout.setVisibility(View.VISIBLE);
					if (i == position) {
						indicators[i].setImageResource(R.mipmap.img_indicator_selected);
					} else {
						indicators[i].setImageResource(R.mipmap.img_indicator_normal);
					}
				}
			}
		}
		
	}


    /**
     * Left empty, so an Intent delivered to a running instance changes nothing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
    }

    @Override
    public void initData() {

    }

    @Override
    public int getContentView() {
        return R.layout.activity_guide;
    }

    @Override
    public void parseURI(Uri uri) {

    }

	@Override
	public boolean onDown(MotionEvent event) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent event) {
	}

	/**
	 * Fires only on the last page when the finger ends more than 100 px left of where it started.
	 * Example: from x 500 to x 350 gives -150, so the main screen opens; from 500 to 450 (-50)
	 * nothing happens. It always returns false.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (currentPage == pages.size() - 1 && e2.getX() - e1.getX() < -100) {
        	Navigator.navigate(this, "mainActivity", null);
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            // Statistics
            EventTracker.onEventNumber(5);
        }
		return false;
	}
    
}
