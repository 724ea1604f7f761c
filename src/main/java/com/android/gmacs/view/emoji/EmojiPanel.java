/*
 * Builds a four-column emoji picker: a ViewPager with one grid per page of the EmojiSource, a
 * blank page at each end, and a row of dots. The setup order matters because the dots are counted
 * from the pages and the adapter setup needs the pager. A tapped cell is looked up in the adapter
 * for the current page and passed to the registered EmojiSelectListener, if any.
 */
package com.android.gmacs.view.emoji;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.gmacs.R;
import com.android.gmacs.adapter.ViewPageAdapter;
import com.android.gmacs.util.AppContext;
import com.android.gmacs.util.ChatUtil;

import java.util.ArrayList;
import java.util.List;

public class EmojiPanel implements AdapterView.OnItemClickListener {

	private ArrayList<View> pages;
	/**
	 * One dot per pager position, the two blank ends included.
	 */
	ArrayList<ImageView> dots;
	private List<EmojiPageAdapter> adapters;
	ViewPager pager;
	private LinearLayout indicatorLayout;
	private EmojiSelectListener listener;

	/**
	 * Adapter index of the visible grid, kept as pager position minus one by
	 * EmojiPanelPageListener.
	 */
	int currentPage = 0;
	private View rootView = LayoutInflater.from(AppContext.context).inflate(R.layout.gmacs_layout_emoji_gif, null);

	private EmojiSource emojiSource;
	private ArrayList<ArrayList<EmojiInfo>> emojiPages;

	public EmojiPanel(EmojiSource emojiSource) {
		this.emojiSource = emojiSource;
		emojiPages = emojiSource.emojiPages;
		initPager();
		initGrids();
		initIndicators();
		initAdapter();
	}

	public View getRootView() {
		return rootView;
	}

	private void initPager(){
		pager = (ViewPager) rootView.findViewById(R.id.vp_contains);
		indicatorLayout = (LinearLayout) rootView.findViewById(R.id.iv_image);
		pager.setOnTouchListener(new EmojiPanelTouchListener(this));
	}

	private void initGrids(){
		pages = new ArrayList<View>();
		// Leading blank page; the pager does not rest on it and returns to position 1.
		View nullView1 = new View(AppContext.context);
		nullView1.setBackgroundColor(Color.TRANSPARENT);
		pages.add(nullView1);
		adapters = new ArrayList<EmojiPageAdapter>();
		for (int i = 0; i < emojiPages.size(); i++) {
			GridView view = new GridView(AppContext.context);
			// Each adapter also receives this panel.
			EmojiPageAdapter adapter = new EmojiPageAdapter(AppContext.context, emojiPages.get(i), this);
			view.setAdapter(adapter);
			adapters.add(adapter);
			view.setOnItemClickListener(this);
			view.setNumColumns(4);
			view.setBackgroundColor(Color.TRANSPARENT);
			view.setHorizontalSpacing(1);
			view.setVerticalSpacing(ChatUtil.dpToPx(3.0F));
			view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			view.setCacheColorHint(0);
			view.setPadding(0, ChatUtil.dpToPx(6.0F), 0, 0);
			view.setSelector(new ColorDrawable(Color.TRANSPARENT));
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			view.setGravity(Gravity.CENTER);
			pages.add(view);
		}

		View nullView2 = new View(AppContext.context);
		nullView2.setBackgroundColor(Color.TRANSPARENT);
		pages.add(nullView2);
	}

	private void initIndicators(){
		dots = new ArrayList<ImageView>();
		for (int i = 0; i < pages.size(); i++) {
			ImageView iv = new ImageView(AppContext.context);
			iv.setBackgroundResource(R.drawable.gmacs_d1);
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			mParams.leftMargin = ChatUtil.dpToPx(5.0F);
			mParams.rightMargin = ChatUtil.dpToPx(5.0F);
			mParams.width = ChatUtil.dpToPx(5.0F);
			mParams.height = ChatUtil.dpToPx(5.0F);
			indicatorLayout.addView(iv, mParams);
			
			// Dots for the blank ends are hidden; dot 1 starts lit for the first grid.
			if (i == 0 || i == pages.size() - 1) {
				iv.setVisibility(View.GONE);
			}
			if (i == 1) {
				iv.setBackgroundResource(R.drawable.gmacs_d2);
			}
			dots.add(iv);
		}
	}

	private void initAdapter(){
		pager.setAdapter(new ViewPageAdapter(pages));
		// Opens on the first grid, and currentPage is reset to match it.
		pager.setCurrentItem(1);
		currentPage = 0;
		pager.setOnPageChangeListener(new EmojiPanelPageListener(this));
	}

	public void updateIndicators(int select) {
		// Dot 0 is skipped since it belongs to the hidden leading page.
		for (int i = 1; i < dots.size(); i++) {
			if (select == i) {
				dots.get(i).setBackgroundResource(R.drawable.gmacs_d2);
			} else {
				dots.get(i).setBackgroundResource(R.drawable.gmacs_d1);
			}
		}
	}

	// 表情点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Relies on currentPage matching the grid that was tapped, since the position indexes that
		// grid's adapter.
		EmojiInfo item = (EmojiInfo) adapters.get(this.currentPage).getItem(position);
		// With no listener set, a tap is dropped.
		if (this.listener != null) {
			this.listener.onEmojiSelected(item);
		}
	}

	/**
	 * Replaces any earlier listener; passing null stops delivery.
	 */
	public void setListener(EmojiSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * Callback for a picked emoji, registered through setListener.
	 */
	public static interface EmojiSelectListener {
		public void onEmojiSelected(EmojiInfo emoji);
	}

}
