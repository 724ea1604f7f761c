/*
 * Shows a caller-supplied list of strings as a single-choice grid, where the selected index
 * decides which cell gets the active style. setSelected stores the index and redraws, and getView
 * restyles each reused cell from that index.
 */
package com.obroria.android.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obroria.R;

import java.util.ArrayList;
import java.util.List;

public class AgeRangeFilterAdapter extends BaseAdapter {

    private List<String> items = new ArrayList<String>();
    /**
     * Starts with the third entry chosen; a value outside 0 to count minus 1 leaves every cell
     * unselected.
     */
    private int selected = 2;
    private Context context;
    private LayoutInflater inflater;

    public AgeRangeFilterAdapter(Context context, List<String> items) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // The caller's list is kept by reference, replacing the empty initializer list, so edits
        // to it show after the next notifyDataSetChanged.
        this.items = items;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AgeRangeFilterViewHolder holder;
        if (convertView == null) {
            holder = new AgeRangeFilterViewHolder();
            convertView = inflater.inflate(R.layout.layout_filter_age_range_gv_item, null);
            holder.label = (TextView) convertView.findViewById(R.id.filterAgeRangeItemTv);
            convertView.setTag(holder);
        } else {
            holder = (AgeRangeFilterViewHolder) convertView.getTag();
        }

        holder.label.setText(items.get(position));
        // Both branches set background and colour, because a reused cell would otherwise keep the
        // style of the row it last showed.
        if (position == selected) {
            holder.label.setBackgroundResource(R.drawable.bg_label_red_act);
            holder.label.setTextColor(Color.WHITE);
        } else {
            holder.label.setBackgroundResource(R.drawable.bg_label_red_nor);
            holder.label.setTextColor(Color.parseColor("#FF5A5F"));
        }

        return convertView;
    }

    class AgeRangeFilterViewHolder {
        TextView label;
    }
}
