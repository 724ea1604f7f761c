package com.obroria.android.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.android.model.Label;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of labels where several can be selected; selection is matched by label name, not by
 * object identity.
 */
public class LabelAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	public List<Label> items = null;
	public List<Label> selectedItems = null;

	public LabelAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		items = new ArrayList<Label>();
		selectedItems = new ArrayList<Label>();
	}

	public void updateItems(List<Label> items) {
		if (this.items == null) {
			this.items = new ArrayList<Label>();
		}

		if (selectedItems == null) {
			selectedItems = new ArrayList<Label>();
		}

		// The list is rebuilt with the selected regions first, then the new ones; entries in both
		// lists appear twice.
		this.items.clear();
		this.items.addAll(selectedItems);
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public List<Label> getSelectedItems() {
		if (selectedItems == null) {
			selectedItems = new ArrayList<Label>();
		}
		return selectedItems;
	}

	public List<Label> getItems() {
		if (items == null) {
			items = new ArrayList<Label>();
		}
		return items;
	}

	/**
	 * Does nothing for an empty or null name; otherwise adds the first item whose name matches,
	 * unless that name is already selected.
	 */
	public void selectByValue(String name) {
		if (!TextUtils.isEmpty(name)) {
			for (int i = 0; i < items.size(); i++) {
				if (name.equals(items.get(i).name)) {
					boolean isSelected = false;
					for (int j = 0; j < selectedItems.size(); j++) {
						if (name.equals(selectedItems.get(j).name)) {
							isSelected = true;
							break;
						}
					}
					if (!isSelected) {
						selectedItems.add(items.get(i));
					}
					break;
				}
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Replaces the first unselected item with the new one, moving it to the end and selecting it;
	 * if every item is already selected, nothing changes.
	 */
	public void addSelectedItem(Label item) {
		for (int i = 0; i < items.size(); i++) {
			boolean k = false;
			for (int j = 0; j < selectedItems.size(); j++) {
				// A null name on any item throws here.
				if (items.get(i).name.equals(selectedItems.get(j).name)) {
					k = true;
					break;
				}
			}
			if (k == false) {
				items.remove(i);
				items.add(item);
				selectedItems.add(item);
				notifyDataSetChanged();
				return;
			}
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LabelViewHolder holder;

		if (convertView == null) {
			holder = new LabelViewHolder();
			convertView = inflater.inflate(R.layout.adapter_label_gv_item, null);
			holder.label = (TextView) convertView.findViewById(R.id.tv);
			convertView.setTag(holder);
		} else {
			holder = (LabelViewHolder) convertView.getTag();
		}
		holder.label.setText(items.get(position).name);
		boolean isSelect = false;
		// Selection is checked by name on each bind, costing items times selections in
		// comparisons.
		for (int j = 0; j < selectedItems.size(); j++) {
			if (selectedItems.get(j).name.equals(items.get(position).name)) {
				isSelect = true;
				break;
			}
		}
		if (isSelect) {
			convertView.setBackgroundResource(R.drawable.bg_label_red_act);
			holder.label.setTextColor(Color.parseColor("#FFFFFF"));
		} else {
			convertView.setBackgroundResource(R.drawable.bg_label_red_nor);
			holder.label.setTextColor(Color.parseColor("#FF5A60"));
		}
		// The label carries its Label as a tag, so click handlers can read it back.
		holder.label.setTag(items.get(position));
		return convertView;
	}

	class LabelViewHolder {
		TextView label;
	}

}
