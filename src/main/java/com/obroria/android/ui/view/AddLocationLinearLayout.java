/*
 * Builds a vertical list of place rows at run time. Each addLocation call stores the LocationItem
 * in addressList and appends a horizontal row holding its address text and a delete icon. The
 * icon's click handler receives this layout, the row and the item, so removal can reach all three.
 * getAddressList exposes the stored items in the order they were added.
 */
package com.obroria.android.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.android.model.LocationItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical list with one row per added LocationItem: its text on the right and a delete icon after it.
 */
public class AddLocationLinearLayout extends LinearLayout{

	/**
	 * Items in add order, kept alongside the child rows. getAddressList returns this list itself,
	 * not a copy, so callers see later additions.
	 */
	List<LocationItem> addressList = new ArrayList<>();
	AddLocationCallback callBack;
	private Context context;

	public interface AddLocationCallback{
		void onLocationAdded();
	}

	public AddLocationLinearLayout(Context context) {
		super(context);
		this.context = context;
	}

	public AddLocationLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void addLocation(LocationItem address){
		// A null place is ignored. Duplicates are not checked, so adding the same place twice
		// gives two rows.
		if (address ==null)  return ;
		addressList.add(address);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0,0,0,30);
		layout.setLayoutParams(layoutParams);

		TextView textView = new TextView(context);
		textView.setText(address.address);
		LayoutParams tvLayoutParambs = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		// Weight 1 gives the text the width left over after the icon, so a long address is cut
		// with an ellipsis instead of pushing the icon off the row.
		tvLayoutParambs.weight = 1;
		textView.setLayoutParams(tvLayoutParambs);
		textView.setGravity(Gravity.RIGHT);
		textView.setSingleLine();
		textView.setTextSize(16);
		textView.setTextColor(Color.parseColor("#9B9B9B"));
		textView.setEllipsize(TextUtils.TruncateAt.END);

		ImageView imageView = new ImageView(context);
		LayoutParams ivLayoutParambs = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
		ivLayoutParambs.setMargins(20,0,0,0);
		imageView.setLayoutParams(ivLayoutParambs);
		imageView.setOnClickListener(new RemoveLocationListener(this,layout,address));
		imageView.setImageResource(R.mipmap.del_icon);

		layout.addView(textView);
		layout.addView(imageView);
		addView(layout);
	}

	public List<LocationItem> getAddressList() {
		return addressList;
	}

	public void setOnAddLocationCallBack(AddLocationCallback callBack){
		this.callBack = callBack;
	}
}
