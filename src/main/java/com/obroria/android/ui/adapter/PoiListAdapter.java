/*
 * Lists the names of the points held in a GeocodedPlace, reading the place's pois list directly
 * for the count, each item and each row's text.
 */
package com.obroria.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.android.model.GeocodedPlace;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the names of the entries held in the given GeocodedPlace.
 */
public class PoiListAdapter extends BaseAdapter {

	/**
	 * Never read or written after initialization; every member reads info.pois instead.
	 */
	private List<String> items = new ArrayList<String>();
	private Context context;
	/**
	 * Must be non-null with a non-null pois list, since every count, item and bind reads through
	 * it.
	 */
	private GeocodedPlace info;

	public PoiListAdapter(Context context, GeocodedPlace info) {
		this.context = context;
		this.info = info;
	}

	@Override
	public int getCount() {
		// Reads info.pois each time, so the adapter follows changes to that list; the unused
		// items field plays no part.
		return info.pois.size();
	}

	@Override
	public Object getItem(int position) {
		return info.pois.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SimpleTextViewHolder holder;
		if (convertView == null) {
			holder = new SimpleTextViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.simple_text_item, null);
			holder.label = (TextView) convertView.findViewById(R.id.tv);
			convertView.setTag(holder);
		} else {
			holder = (SimpleTextViewHolder) convertView.getTag();
		}
		// The TextView carries the whole point object as its tag, so a click handler can read the
		// entry back and not just its name.
		holder.label.setTag(info.pois.get(position));
		holder.label.setText(info.pois.get(position).name);
		return convertView;
	}

	class SimpleTextViewHolder {
		TextView label;
	}
}
