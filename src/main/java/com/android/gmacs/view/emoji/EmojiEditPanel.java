/*
 * Builds an emoji keyboard for an EditText: a ViewPager of seven-column grids, one per emoji page
 * from EmojiSpanBuilder, with a blank page at each end and a row of dots below. Construction runs
 * pager lookup, grid creation, dot creation and adapter setup in that order, since the dots are
 * counted from the page list and the adapter setup needs the pager. A tapped cell either deletes
 * text before the cursor or inserts the emoji code at the cursor, within the length limit read
 * from the field's filters.
 */
package com.android.gmacs.view.emoji;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.gmacs.R;
import com.android.gmacs.adapter.ViewPageAdapter;
import com.android.gmacs.util.AppContext;
import com.android.gmacs.util.ChatUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 编辑框的表情面板
 */
public class EmojiEditPanel implements AdapterView.OnItemClickListener {

	private ArrayList<View> pages;
	/**
	 * One dot per page, blank pages included, so dot i matches pager position i.
	 */
	ArrayList<ImageView> dots;
	private List<EmojiGridAdapter> adapters;
	private Context context = AppContext.context;
	ViewPager pager;
	private LinearLayout indicatorLayout;
	/**
	 * Index into adapters, kept as pager position minus one by the page listener.
	 */
	int currentPage = 0;
	private View rootView = LayoutInflater.from(context).inflate(R.layout.gmacs_layout_emoji_gif, null);

	private EditText editText;

	private List<List<EmojiItem>> emojiPages;

	/**
	 * Largest length the field's text may reach; an emoji code that would pass it is not inserted.
	 */
	private int maxLength;

	public EmojiEditPanel(EditText editText) {
		this.editText = editText;
		maxLength = findMaxLength(this.editText);
		EmojiSpanBuilder.init();
		this.emojiPages = EmojiSpanBuilder.emojiPages;
		initPager();
		initGrids();
		initIndicators();
		initAdapter();
	}

	/**
	 * Only swaps the target field and rereads its limit; the grids and adapters are kept.
	 */
	public void setEditText(EditText editText) {
		this.editText = editText;
		maxLength = findMaxLength(this.editText);
	}

	public View getRootView() {
		return rootView;
	}

	private void initPager() {
		pager = (ViewPager) rootView.findViewById(R.id.vp_contains);
		indicatorLayout = (LinearLayout) rootView.findViewById(R.id.iv_image);
		pager.setOnTouchListener(new EmojiEditTouchListener(this));
	}

	private void initGrids() {
		pages = new ArrayList<View>();
		// Blank leading page; the page listener bounces the pager off it back to the first grid.
		View nullView1 = new View(context);
		nullView1.setBackgroundColor(Color.TRANSPARENT);
		pages.add(nullView1);
		adapters = new ArrayList<EmojiGridAdapter>();
		for (int i = 0; i < emojiPages.size(); i++) {
			GridView view = new GridView(context);
			EmojiGridAdapter adapter = new EmojiGridAdapter(context, emojiPages.get(i));
			view.setAdapter(adapter);
			adapters.add(adapter);
			view.setOnItemClickListener(this);
			view.setNumColumns(7);
			view.setBackgroundColor(Color.TRANSPARENT);
			view.setHorizontalSpacing(1);
			view.setVerticalSpacing(ChatUtil.dpToPx(3.0F));
			view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			view.setCacheColorHint(0);
			view.setPadding(0, ChatUtil.dpToPx(6.0F), 0, 0);
			view.setSelector(new ColorDrawable(Color.TRANSPARENT));
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			view.setGravity(Gravity.CENTER);
			view.setFadingEdgeLength(0);
			pages.add(view);
		}

		View nullView2 = new View(context);
		nullView2.setBackgroundColor(Color.TRANSPARENT);
		pages.add(nullView2);
	}

	private void initIndicators(){
		dots = new ArrayList<ImageView>();
		for (int i = 0; i < pages.size(); i++) {
			ImageView iv = new ImageView(context);
			iv.setBackgroundResource(R.drawable.gmacs_d1);
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			mParams.leftMargin = ChatUtil.dpToPx(5.0F);
			mParams.rightMargin = ChatUtil.dpToPx(5.0F);
			mParams.width = ChatUtil.dpToPx(5.0F);
			mParams.height = ChatUtil.dpToPx(5.0F);
			indicatorLayout.addView(iv, mParams);

			// Dots for the two blank pages are hidden, and dot 1 starts lit to match the first
			// grid.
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
		// Opens on the first grid rather than the blank page at position 0.
		pager.setCurrentItem(1);
		currentPage = 0;
		pager.setOnPageChangeListener(new EmojiEditPageListener(this));
	}

	public void updateIndicators(int select) {
		// Starts at 1, so the hidden dot of the leading blank page is never changed.
		for (int i = 1; i < dots.size(); i++) {
			if (select == i) {
				dots.get(i).setBackgroundResource(R.drawable.gmacs_d2);
			} else {
				dots.get(i).setBackgroundResource(R.drawable.gmacs_d1);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EmojiItem item = (EmojiItem) adapters.get(this.currentPage).getItem(position);
		// The delete cell removes a whole bracketed code when the cursor follows ']'; example:
		// text ab[x] with the cursor at 5 finds '[' at 2 and deletes 2 to 5, leaving ab.
		if (item.getResId() == R.drawable.gmacs_btn_del_emoji) {
			int index = editText.getSelectionStart();
			String content = editText.getText().toString();
			if (index > 0) {
				String tempStr = content.substring(index - 1, index);
				if ("]".equals(tempStr)) {
					int arrayIndex = content.substring(0, index).lastIndexOf("[");
					if (index > arrayIndex && arrayIndex >= 0) {
						editText.getText().delete(arrayIndex, index);
						return;
					}
				}
				// When the character before the cursor is not ']' or no '[' precedes it, only that
				// one character is deleted.
				editText.getText().delete(index - 1, index);
			}
		}
		if (!TextUtils.isEmpty(item.getCode())) {
			int index = editText.getSelectionStart();
			// Example: limit 500, a text of 498 and a code of 4 give 502, so nothing is inserted.
			if ((item.getCode().length() + editText.getText().length()) <= maxLength) {
				editText.getText().insert(index, item.getCode());
				editText.setSelection(index + item.getCode().length());
			}
		}
	}

	/**
	 * 找输入框输入限制
	 */
	private int findMaxLength(EditText mEditText) {
		// Returned when the field is null, has no length filter, or reading the filter fails.
		int max = 500;
		try {
			if (mEditText != null) { // 获取限定的最大数字，超过时，表情就加不进去了
				InputFilter[] filters = mEditText.getFilters();
				for (InputFilter filter : filters) {
					final Class<?> filterClass = filter.getClass();
					// Matches the filter by class name and reads its private mMax field by
					// reflection; if several match, the last one wins.
					if (filterClass.getName().equals("android.text.InputFilter$LengthFilter")) {
						Field[] fields = filterClass.getDeclaredFields();
						for (Field field : fields) {
							if (field.getName().equals("mMax")) {
								field.setAccessible(true);
								max = (Integer) field.get(filter);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return max;
	}

}
