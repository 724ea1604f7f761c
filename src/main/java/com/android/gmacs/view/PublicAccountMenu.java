/*
 * Builds a row of menu buttons from a MenuModel and, on a tap, either opens a web page for a leaf
 * entry or shows a popup list of a group's children above the tapped button. onFinishInflate must
 * run before setMenuData, because buildMenu fills menuContainer and the popup code uses the
 * activity found there. Each button's tag picks the click path: an Integer group index opens the
 * popup backed by MenuItemAdapter, and a String URL starts the web activity. One popupWindow is
 * reused for every group, and the activity window is dimmed while it shows.
 */
package com.android.gmacs.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.activity.GmacsChatActivity;
import com.android.gmacs.model.MenuModel;
import com.android.gmacs.util.ChatIntents;
import com.android.gmacs.util.ChatUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class PublicAccountMenu extends LinearLayout implements View.OnClickListener{

	Context context;
	GmacsChatActivity activity;
	MenuModel menuData;
	private LayoutInflater inflater;
	/**
	 * A single popup per view; its content, width, adapter and listeners are replaced on every
	 * group click.
	 */
	PopupWindow popupWindow = new PopupWindow();
	private LinearLayout menuContainer;

	private ImageView keyboardUpButton;

	public PublicAccountMenu(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public PublicAccountMenu(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Only this constructor sets context; the others leave it null until setMenuData runs.
	 */
	public PublicAccountMenu(Context context)
	{
		super(context);
		this.context = context;
	}

	/**
	 * Stores the model, rebuilds the buttons and returns true when there is nothing to show: a
	 * null model or zero group titles. Needs menuContainer from onFinishInflate, or buildMenu
	 * fails on a non-null model.
	 */
	public boolean setMenuData(Context context, MenuModel menuData)
	{
		this.context = context;
		this.menuData = menuData;
		inflater = LayoutInflater.from(context);
		buildMenu();
		return menuData == null || menuData.getGroupTitles().size() == 0;
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// getContext() is cast to GmacsChatActivity, so inflating this view in any other context
		// throws ClassCastException.
		activity = (GmacsChatActivity)getContext();
		keyboardUpButton = (ImageView)findViewById(R.id.iv_public_account_keyboard_up);
		menuContainer = (LinearLayout)findViewById(R.id.ll_public_account_menu);
		keyboardUpButton.setOnClickListener(new MenuToggleListener(PublicAccountMenu.this));
	}

	/**
	 * Clears the container and inflates one item per group title; a null model leaves the existing
	 * buttons in place. getLeafUrls is read at every group index, so it needs an entry for each
	 * position.
	 */
	private void buildMenu()
	{
		if(menuData != null)
		{
			int size = menuData.getGroupTitles().size();
			menuContainer.removeAllViews();
			for(int i  = 0;i < size;i++)
			{
				LinearLayout ll = (LinearLayout)inflater.inflate(
					R.layout.gmacs_public_account_menu_item, null);

				Button b = (Button)ll.findViewById(R.id.btn_public_account_menu_item);
				ImageView spinner = (ImageView)ll.findViewById(R.id.spinner_public_account_menu_item);
				b.setOnClickListener(this);
				// Groups with children are tagged with their index, leaf entries with their URL
				HashMap<Integer, ArrayList<Integer>> childIndexes = menuData.getChildIndexes();
				// A group counts as a leaf when its child list is missing, empty or starts with
				// -1. For example, {0:[-1], 1:[3,4]} makes button 0 open its URL and button 1 open
				// a popup listing children 3 and 4.
				if(childIndexes.get(i) == null
					||childIndexes.get(i).size() == 0
					|| childIndexes.get(i).get(0) == -1)
				{
					b.setTag(menuData.getLeafUrls().get(i));
					spinner.setVisibility(View.GONE);
				} else {
					b.setTag(i);
					spinner.setVisibility(View.VISIBLE);
				}
				b.setText(menuData.getGroupTitles().get(i));
				// Equal weight 1 for every item splits the container's spare space evenly among
				// the buttons.
				LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
				menuContainer.addView(ll,lp);
			}
		}
	}

	@Override
	public void onClick(View view) {
		Object tag = view.getTag();
		if (tag != null) {
			if (tag instanceof Integer) {
				synchronized(popupWindow) {
                                    int maxIndex = 0;
                                    int maxLen = 0;
                                    LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.gmacs_public_account_menuitem, null);
                                    int cTitltesSize = menuData.getChildIndexes().get(tag).size();
                                    // Finds the child with the longest title by character count,
                                    // not pixel width; for titles "Help" (4) and "Contact us"
                                    // (10), maxIndex ends at 1.
                                    for (int i = 0; i < cTitltesSize; i++) {
                                            int currLen = menuData.getChildTitles().get(menuData.getChildIndexes().get(tag).get(i)).length();
                                            if (maxLen < currLen) {
                                                    maxIndex = i;
                                                    maxLen = currLen;
                                            }
                                    }

                                    // This item layout is inflated only so that its TextView's
                                    // paint can measure the text in the row font; it is never
                                    // shown.
                                    View layout = inflater.inflate(R.layout.gmacs_public_account_menuitem_layout,
                                                    null);
                                    TextView textView = (TextView) layout.findViewById(R.id.tv_public_account_menuitem);

                                    // 计算出最大字数时PopupWindow的宽度
                                    int width = (int) Math.ceil(textView
                                                    .getPaint()
                                                    .measureText(
                                                                    menuData.getChildTitles().get(
                                                                                    menuData.getChildIndexes().get(tag).get(maxIndex)))
                                                    + ChatUtil.dpToPx(20f));

                                    popupWindow.setContentView(rootView);
                                    // The popup is never narrower than the tapped button: with a
                                    // 200px button, a 191px text width still yields 200.
                                    if (width <= view.getWidth()) {
                                        popupWindow.setWidth(view.getWidth());
                                    } else {
                                        popupWindow.setWidth(width);
                                    }
                                    popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
                                    popupWindow.setFocusable(true);
                                    popupWindow.setTouchable(true);
                                    popupWindow.setBackgroundDrawable(getResources().getDrawable(
                                                    R.drawable.gmacs_bg_tab_bottom_normal));
                                    popupWindow.setOnDismissListener(new WindowAlphaResetListener(PublicAccountMenu.this));
                                    ListView lv = (ListView) rootView.findViewById(R.id.lv_public_account_menuitem_layout);
                                    lv.setAdapter(new MenuItemAdapter((Integer) tag));
                                    lv.setOnItemClickListener(new MenuItemClickListener(PublicAccountMenu.this, view));
                                    // With bottom-right gravity, x counts the buttons right of the
                                    // tapped one times the button width plus a 0.5dp gap; for 3
                                    // groups, tag 0 and width 200 at density 2, that is 2 * 201 =
                                    // 402. y is the button height plus 1, with the system
                                    // navigation_bar_height added when a navigation bar is shown.
                                    if (showsNavigationBar(context)) {
                                        popupWindow.showAtLocation(
                                                        view,
                                                        Gravity.BOTTOM | Gravity.RIGHT,
                                                        (menuData.getGroupTitles().size() - 1 - (Integer) tag)
                                                                        * (view.getWidth() + ChatUtil.dpToPx(0.5f)),
                                                        view.getHeight()
                                                                        + getResources().getDimensionPixelSize(
                                                                                        getResources().getIdentifier(
                                                                                                        "navigation_bar_height", "dimen", "android")) + 1);
                                    } else {
                                        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.RIGHT, (menuData.getGroupTitles().size() - 1
                                                        - (Integer) tag) * (view.getWidth() + ChatUtil.dpToPx(0.5f)), view.getHeight() + 1);
                                    }
                                    // Dims the whole activity window slightly while the popup is
                                    // open.
                                    WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                                    params.alpha = 0.975f;
                                    activity.getWindow().setAttributes(params);
				}
			} else if (tag instanceof String) {
																				// 执行动作
				try {
					// The web activity class is looked up by name at click time; if it is not
					// found, the error is only printed and the tap does nothing. The title comes
					// from the button's text, since Button is a TextView.
					Intent it = new Intent(context, Class.forName(ChatIntents.getWebActivityClassName()));
					it.putExtra("extra_title", ((TextView) view).getText().toString());
					it.putExtra("extra_url", (String) tag);
					context.startActivity(it);

				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Lists the children of one group: each row index maps through childIndexes to a global index
	 * into childTitles and childUrls.
	 */
	private class MenuItemAdapter extends BaseAdapter{

		private int position;
		private LayoutInflater inflater;
		private ViewHolder holder;

		MenuItemAdapter(int position){
			this.position = position;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return menuData.getChildIndexes().get(position).size();
		}

		@Override
		public Object getItem(int index) {
			String[] str = new String[2];
			str[0] = menuData.getChildTitles().get(menuData.getChildIndexes().get(position).get(index));
			str[1] = (menuData.getChildUrls().get(menuData.getChildIndexes().get(position).get(index)));
			return str;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView through its ViewHolder tag; the row's TextView carries the child URL
		 * as its own tag.
		 */
		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			View v = null;
			holder = null;
			if(convertView == null)
			{
				holder = new ViewHolder();
				v = inflater.inflate(R.layout.gmacs_public_account_menuitem_layout, null);
				holder.textView = (TextView)v.findViewById(R.id.tv_public_account_menuitem);
				v.setTag(holder);
			} else {
				v = convertView;
				holder = (ViewHolder)v.getTag();
			}
			final String[] message = (String[])getItem(index);
			holder.textView.setText(message[0]);
			holder.textView.setTag(message[1]);
			return v;
		}

		private final class ViewHolder{
			private TextView textView;
		}
	}

	/**
	 * Starts from the framework bool config_showNavigationBar, then lets the qemu.hw.mainkeys
	 * system property override it: "1" means no bar and "0" forces one. Any other value, or a
	 * reflection failure, keeps the config value.
	 */
	private static boolean showsNavigationBar(Context context) {
		Resources resources = context.getResources();
		int id = resources.getIdentifier("config_showNavigationBar", "bool",
			"android");
		boolean hasNavBar = false;
		if (id > 0) {
			hasNavBar = resources.getBoolean(id);
		}
		try {
			Class systemPropertiesClass = Class
				.forName("android.os.SystemProperties");
			Method m = systemPropertiesClass.getMethod("get", String.class);
			String navBarOverride = (String)m.invoke(systemPropertiesClass,
				"qemu.hw.mainkeys");
			if ("1".equals(navBarOverride)) {
				hasNavBar = false;
			} else if ("0".equals(navBarOverride)) {
				hasNavBar = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hasNavBar;
	}
}
