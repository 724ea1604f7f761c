/*
 * Shows six fixed house-type labels as a single-choice grid, highlighting the cell whose index
 * equals the selected value. setSelected stores a new index and redraws, and getView reuses a
 * tagged holder and restyles the cell on every bind.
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

public class HouseTypeFilterAdapter extends BaseAdapter {

    private List<String> items = new ArrayList<String>();
    /**
     * Starts on index 5, the sixth and last label added below; values outside 0 to 5 leave every
     * cell unselected.
     */
    private int selected = 5;
    private Context context;
    private LayoutInflater inflater;

    public HouseTypeFilterAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // Insertion order fixes each label's index, so any code that reads getSelected depends on
        // this order.
        items.add("一室");
        items.add("二室");
        items.add("三室");
        items.add("四室");
        items.add("五室");
        items.add("不限");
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
        HouseTypeViewHolder holder;
        if (convertView == null) {
            holder = new HouseTypeViewHolder();
            convertView = inflater.inflate(R.layout.layout_filter_house_type_gv_item, null);
            holder.label = (TextView) convertView.findViewById(R.id.filterHouseTypeItemTv);
            convertView.setTag(holder);
        } else {
            holder = (HouseTypeViewHolder) convertView.getTag();
        }

        holder.label.setText(items.get(position));
        // Both branches set background and colour so a reused cell drops the style of the row it
        // last showed.
        if (position == selected) {
            holder.label.setBackgroundResource(R.drawable.bg_label_red_act);
            holder.label.setTextColor(Color.WHITE);
        } else {
            holder.label.setBackgroundResource(R.drawable.bg_label_red_nor);
            holder.label.setTextColor(Color.parseColor("#FF5A5F"));
        }

        return convertView;
    }

    class HouseTypeViewHolder {
        TextView label;
    }
}
